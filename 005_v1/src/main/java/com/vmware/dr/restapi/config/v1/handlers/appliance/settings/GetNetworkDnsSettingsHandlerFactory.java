/*
 * Registers GetNetworkDnsSettingsHandler under getNetworkDnsSettings, matching the handler's
 * annotation. It declares no constructor arguments and builds a new handler for each getInstance
 * call.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is a factory for the GetNetworkDnsSettingsHandler.
 */
public final class GetNetworkDnsSettingsHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "getNetworkDnsSettings";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // Empty, because the handler has a no-argument constructor and getInstance does not read args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new GetNetworkDnsSettingsHandler();
  }
}
