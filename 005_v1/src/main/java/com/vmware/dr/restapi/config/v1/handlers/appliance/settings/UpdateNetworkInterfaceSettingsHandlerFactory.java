/*
 * Builds UpdateNetworkInterfaceSettingsHandler instances for the endpoint named
 * updateNetworkInterfaceSettings, with the single constructor argument interfaceName.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public final class UpdateNetworkInterfaceSettingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "updateNetworkInterfaceSettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("interfaceName"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> params) {
        // Reads index 0, which matches the one name in getConstructorArgs, and casts it to String;
        // each call yields a new handler bound to that interface name.
        return new UpdateNetworkInterfaceSettingsHandler((String)params.get(0));
    }

}
