/*
 * Adds the srm_id path segment to the inherited pairing_id as a required value; unlike the group
 * and plan IDs, this one carries no MoRef annotation.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to Site Recovery Manager.
 */
public class SrmApiParams extends PairingIdParam {
   public static final String SRM_ID_PARAM = "srm_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "ID of a Site Recovery Manager server.",
         required = true)
   @PathParam(SRM_ID_PARAM)
   public String srmId;
}
