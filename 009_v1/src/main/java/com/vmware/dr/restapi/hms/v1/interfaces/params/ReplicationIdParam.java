/*
 * Combines an inherited pairing ID with a replication ID, so it serves paths that carry both a
 * {pairing_id} and a {replication_id} segment.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class ReplicationIdParam extends PairingIdParam {
    public static final String REPLICATION_ID_PARAM = "replication_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of a replication", required = true)
    @PathParam(REPLICATION_ID_PARAM)
    @MoRef(inUrl = true, types = "HmsGroup")
    public String replicationId;
}
