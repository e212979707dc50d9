/*
 * Holds the SRM server id together with the inherited pairing id for nested routes.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

public class SrmApiParams extends PairingIdParam {
    /**
     * SrmManagementApi builds its {srm_id} templates from this constant.
     */
    public static final String SRM_ID_PARAM = "srm_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of the SRM instance to manage inventory mappings for",
            required = true)
    @PathParam(SRM_ID_PARAM)
    public String srmId;
}
