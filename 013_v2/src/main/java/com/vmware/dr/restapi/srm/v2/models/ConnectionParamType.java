package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Type of connection parameter used to connect to a storage replication adapter
 * (SRA).
 */
@Schema(
      description = "Type of connection parameter used to connect to a storage"
            + " replication adapter (SRA):<un><li>USER_NAME - User name.<li>PASSWORD - Password.<li>OPAQUE - Opaque.<li>ADDRESS - Address.</ul>")
public enum ConnectionParamType {
    
      /**
      * User name.
      */
      USER_NAME,

    
      /**
      * Password.
      */
      PASSWORD,

    
      /**
      * Opaque.
      */
      OPAQUE,

    
      /**
      * Address.
      */
      ADDRESS;
}
