/*
 * Registers GetAllNetworkInterfaceSettingsHandler under getAllNetworkInterfacesSettings, the name
 * in the handler's annotation. It declares no constructor arguments and returns a new handler from
 * each getInstance call.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is a factory for the GetAllNetworkInterfaceSettingsHandler.
 */
public final class GetAllNetworkInterfaceSettingsHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "getAllNetworkInterfacesSettings";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // Empty because the handler has only a no-argument constructor, and getInstance ignores args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new GetAllNetworkInterfaceSettingsHandler();
  }
}
