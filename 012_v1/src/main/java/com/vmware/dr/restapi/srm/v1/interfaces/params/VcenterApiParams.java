/*
 * Holds the vCenter server id together with the inherited pairing id.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class VcenterApiParams extends PairingIdParam {
    /**
     * Routes using this bean must declare {vcenter_id} as well as {pairing_id}.
     */
    public static final String VCENTER_ID_PARAM = "vcenter_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a vCenter server",
            required = true)
    @PathParam(VCENTER_ID_PARAM)
    public String vcenterId;
}
