/*
 * Builds GetNetworkInterfaceSettingsHandler instances for the endpoint named
 * getNetworkInterfaceSettings, the same name the handler's annotation declares, with one
 * constructor argument, interfaceName.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public final class GetNetworkInterfaceSettingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getNetworkInterfaceSettings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("interfaceName"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> params) {
        // Index 0 corresponds to the single name listed by getConstructorArgs, and the value is
        // cast to String for the handler constructor.
        return new GetNetworkInterfaceSettingsHandler((String)params.get(0));
    }

}
