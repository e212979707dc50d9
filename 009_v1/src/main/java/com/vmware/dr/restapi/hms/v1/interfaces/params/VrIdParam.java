/*
 * Adds a vr_id path segment to the inherited pairing ID, and is the parent of
 * ReplicationServerIdParam.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class VrIdParam extends PairingIdParam{
    public static final String VR_ID_PARAM = "vr_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of the VRMS", required = true)
    @PathParam(VR_ID_PARAM)
    public String vrId;
}
