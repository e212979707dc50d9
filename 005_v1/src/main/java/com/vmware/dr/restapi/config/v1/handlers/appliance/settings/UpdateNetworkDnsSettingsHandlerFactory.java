/*
 * Builds UpdateNetworkDnsSettingsHandler instances for the endpoint named
 * updateNetworkDnsSettings, which matches the handler's annotation.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public final class UpdateNetworkDnsSettingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "updateNetworkDnsSettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The handler takes no constructor arguments, so this list is empty and getInstance
        // ignores its params.
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> params) {
        return new UpdateNetworkDnsSettingsHandler();
    }

}
