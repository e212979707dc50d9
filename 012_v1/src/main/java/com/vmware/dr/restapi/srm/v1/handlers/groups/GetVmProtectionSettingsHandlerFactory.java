/*
 * Maps the handler name getVmProtectionSettings to a GetVmProtectionSettingsHandler built from two
 * string arguments, the group id and the VM id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmProtectionSettingsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVmProtectionSettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("groupId", "vmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Arguments are read by position, so indexes 0 and 1 must keep matching groupId and vmId
        // in getConstructorArgs.
        return new GetVmProtectionSettingsHandler((String) args.get(0), (String) args.get(1));
    }
}
