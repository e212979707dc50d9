/*
 * Adds replication_server_id to the pairing_id and vr_id it inherits through VrIdParam, so one
 * bean carries all three path values. The server value is marked as an HmsRemoteHbrServer
 * reference.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * An ID of a site-to-site pairing, the VRMS ID and the target
 * ReplicationServer ID.
 */
public class ReplicationServerIdParam extends VrIdParam {
   /**
    * Same segment name and MoRef type as LocalReplicationServerIdParam, but this class also
    * requires the pairing and VRMS segments.
    */
   public static final String REPLICATION_SERVER_ID_PARAM = "replication_server_id";

   @Parameter(in = ParameterIn.PATH,
              description = "The ID of the vSphere Replication server",
              required = true)
   @PathParam(REPLICATION_SERVER_ID_PARAM)
   @MoRef(
         types = "HmsRemoteHbrServer",
         inUrl = true)
   public String replicationServerId;
}
