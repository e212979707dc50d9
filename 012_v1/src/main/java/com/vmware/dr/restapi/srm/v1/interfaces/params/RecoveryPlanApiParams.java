/*
 * Adds the recovery plan id to the inherited pairing id for routes naming a plan.
 */
package com.vmware.dr.restapi.srm.v1.interfaces.params;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import javax.ws.rs.PathParam;

/**
 * This class represents the contract for url parameters needed from APIs related to Recovery Plan
 */
public class RecoveryPlanApiParams extends PairingIdParam {

    /**
     * Routes built on this bean need both {pairing_id} and {plan_id} in their template.
     */
    public static final String PLAN_ID_PARAM = "plan_id";

    @Parameter(in = ParameterIn.PATH,
            description = "The ID of a recovery plan defined within current pairing",
            required = true)
    @PathParam(PLAN_ID_PARAM)
    @MoRef(inUrl = true, types = "DrRecoveryRecoveryPlan")
    public String planId;
}
