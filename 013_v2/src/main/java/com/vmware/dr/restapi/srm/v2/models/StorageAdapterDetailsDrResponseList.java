/*
 * Typed list wrapper for storage adapter details responses, handed out by the factory's
 * createResponseList. All behaviour comes from DrResponseList. The class exists so the schema can
 * name StorageAdapterDetails as its element prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Details about a storage replication adapter (SRA) installed on a Site Recovery Manager.",
      extensions = {
         @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-dr-entity-prototype",
            properties = {
               @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetails"
               )
            }
         )
      }
)
public final class StorageAdapterDetailsDrResponseList extends DrResponseList<StorageAdapterDetails> {

}
