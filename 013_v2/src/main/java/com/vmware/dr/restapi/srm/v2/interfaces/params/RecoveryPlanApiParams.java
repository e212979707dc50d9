/*
 * Adds the plan_id path segment to the inherited pairing_id for recovery plan endpoints; the plan
 * ID is declared as a URL reference of type DrRecoveryRecoveryPlan, and both values are required
 * path parameters.
 */
package com.vmware.dr.restapi.srm.v2.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * Used by APIs related to Recovery Plan.
 */
public class RecoveryPlanApiParams extends PairingIdParam {
   public static final String PLAN_ID_PARAM = "plan_id";

   @Parameter(
         in = ParameterIn.PATH,
         description =
               "The ID of a recovery plan defined within current pairing.",
         required = true)
   @PathParam(PLAN_ID_PARAM)
   @MoRef(inUrl = true, types = "DrRecoveryRecoveryPlan")
   public String planId;
}
