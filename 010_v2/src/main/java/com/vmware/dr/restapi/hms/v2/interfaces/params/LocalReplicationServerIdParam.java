/*
 * Holds the vSphere Replication server ID bound from the replication_server_id path segment, which
 * @MoRef marks as an HmsRemoteHbrServer managed-object reference taken from the URL.
 */
package com.vmware.dr.restapi.hms.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * The ID of a local vSphere Replication server.
 */
public class LocalReplicationServerIdParam {
   public static final String REPLICATION_SERVER_ID_PARAM = "replication_server_id";

   @MoRef(
      types = "HmsRemoteHbrServer",
      inUrl = true)
   @Parameter(in = ParameterIn.PATH,
              description = "The UUID of the vSphere Replication server",
              required = true)
   @PathParam(REPLICATION_SERVER_ID_PARAM)
   public String replicationServerId;
}
