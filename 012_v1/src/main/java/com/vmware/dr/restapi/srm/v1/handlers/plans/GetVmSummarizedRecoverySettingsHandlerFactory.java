/*
 * Registers a factory for "getPlanVirtualMachineSummarizedRecoverySettings". It builds the
 * summarized-settings handler from a plan id and a VM id, in that order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmSummarizedRecoverySettingsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getPlanVirtualMachineSummarizedRecoverySettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<String>(Arrays.asList("planId", "vmId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> ctorArgs) {
        // Position 0 is the plan id and position 1 the VM id, as listed in getConstructorArgs.
        return new GetVmSummarizedRecoverySettingsHandler(
                (String)ctorArgs.get(0), (String)ctorArgs.get(1));
    }
}
