/*
 * Holds a replication server ID taken from the URL path, with no pairing ID, as a standalone
 * JAX-RS bean parameter.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class LocalReplicationServerIdParam {
    /**
     * The value must equal the {…} segment name in the resource path template, because JAX-RS
     * injects by that name.
     */
    public static final String REPLICATION_SERVER_ID_PARAM = "replication_server_id";

    @MoRef(types = {"HmsRemoteHbrServer"}, inUrl = true)
    @Parameter(in = ParameterIn.PATH, description = "The UUID of the vSphere Replication server", required = true)
    @PathParam(REPLICATION_SERVER_ID_PARAM)
    public String replicationServerId;
}
