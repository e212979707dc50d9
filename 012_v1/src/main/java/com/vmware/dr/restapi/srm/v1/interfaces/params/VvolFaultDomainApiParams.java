/*
 * Holds a vVols fault domain id on top of SrmApiParams, so it carries three ids.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * This class represents the contract for url parameters needed from APIs related to vSphere Virtual Volumes fault domain
 */
public class VvolFaultDomainApiParams extends SrmApiParams {
    /**
     * Routes using this bean need {pairing_id}, {srm_id} and {domain_id}.
     */
    public static final String FAULT_DOMAIN_ID = "domain_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of the vSphere Virtual Volumes (vVols) fault domain that is part of the current" +
                    " pairing.",
            required = true)
    @PathParam(FAULT_DOMAIN_ID)
    public String domainId;
}
