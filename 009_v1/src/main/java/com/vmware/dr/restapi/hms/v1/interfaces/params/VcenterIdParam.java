/*
 * Adds a vCenter ID, typed as a UUID, to the inherited pairing ID, and serves as the base class
 * for vCenter-scoped path beans.
 */
package com.vmware.dr.restapi.hms.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import java.util.UUID;

import javax.ws.rs.PathParam;

public class VcenterIdParam extends PairingIdParam {
    public static final String VCENTER_ID_PARAM = "vcenter_id";

    @Parameter(in = ParameterIn.PATH, description = "The ID of the vCenter server", required = true)
    @PathParam(VCENTER_ID_PARAM)
    public UUID vcenterId;
}
