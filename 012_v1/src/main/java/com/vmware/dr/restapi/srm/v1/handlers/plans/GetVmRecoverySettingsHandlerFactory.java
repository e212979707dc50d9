/*
 * Registers a factory under the endpoint name "getPlanVirtualMachineRecoverySettings". It builds a
 * GetVmRecoverySettingsHandler from two string arguments: the plan id first, then the VM id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmRecoverySettingsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getPlanVirtualMachineRecoverySettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<String>(Arrays.asList("planId", "vmId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> ctorArgs) {
        // Arguments are read by position, so the list must follow the order in getConstructorArgs;
        // a non-String entry fails the cast.
        return new GetVmRecoverySettingsHandler((String)ctorArgs.get(0),
                                                (String)ctorArgs.get(1));
    }
}
