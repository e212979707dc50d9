/*
 * Adds a replication ID to the inherited pairing ID, so one bean parameter receives both
 * pairing_id and replication_id from the path. The replication value is marked as an HmsGroup
 * managed-object reference.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing and the replication ID.
 */
public class ReplicationIdParam extends PairingIdParam {
   /**
    * Must match the replication_id variable name in the route template, or the field stays null.
    */
   public static final String REPLICATION_ID_PARAM = "replication_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of a replication",
              required = true)
   @PathParam(REPLICATION_ID_PARAM)
   @MoRef(
      types = "HmsGroup",
      inUrl = true)
   public String replicationId;
}
