/*
 * Extends SrmApiParams, so a fault domain object carries pairing_id, srm_id and domain_id; the
 * constant is named FAULT_DOMAIN_ID but the path segment it names is domain_id.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to vSphere Virtual Volumes (vVols) fault domains.
 */
public class VvolFaultDomainApiParams extends SrmApiParams {
   public static final String FAULT_DOMAIN_ID = "domain_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "The ID of the vSphere Virtual Volumes (vVols) fault domain that is part " +
               "of the current pairing.",
         required = true)
   @PathParam(FAULT_DOMAIN_ID)
   public String domainId;
}
