/*
 * Registers UpdateVmIpCustomizationHandler under the same name as its endpoint annotation and
 * builds it from two arguments. getConstructorArgs lists planId then vmId, and getInstance reads
 * them at indexes 0 and 1 in that order, casting each to String.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateVmIpCustomizationHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "updatePlanVirtualMachineIpCustomization";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("planId", "vmId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new UpdateVmIpCustomizationHandler((String) args.get(0), (String) args.get(1));
    }
}
