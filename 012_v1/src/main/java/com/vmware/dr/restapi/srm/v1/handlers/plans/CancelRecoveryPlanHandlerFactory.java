/*
 * Registers CancelRecoveryPlanHandler under the name cancelRecoveryPlan and builds it from a
 * single planId argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class defines the factory for CancelRecoveryPlanHandler.
 */
public final class CancelRecoveryPlanHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "cancelRecoveryPlan";
    }

    /**
     * Argument names in order. getInstance reads position 0 as the plan id, so this list and that
     * index must stay aligned.
     */
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList(
            "planId"));
    }

    protected DrRequestHandler getInstance(final List<Object> args) {
        return new CancelRecoveryPlanHandler((String)args.get(0));
    }
}
