/*
 * Chains three path IDs through inheritance: pairing_id from PairingIdParam, vr_id from VrIdParam,
 * and replication_server_id declared here.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class ReplicationServerIdParam extends VrIdParam{
    /**
     * This constant has the same value as the one in LocalReplicationServerIdParam, so both beans
     * bind the same URL segment.
     */
    public static final String REPLICATION_SERVER_ID_PARAM = "replication_server_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of the vSphere Replication server", required = true)
    @PathParam(REPLICATION_SERVER_ID_PARAM)
    @MoRef(types = {"HmsRemoteHbrServer"}, inUrl = true)
    public String replicationServerId;
}
