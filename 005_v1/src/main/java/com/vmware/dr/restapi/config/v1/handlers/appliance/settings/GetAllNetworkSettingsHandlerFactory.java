/*
 * Registers GetAllNetworkSettingsHandler under getAllNetworkSettings, the name used in the
 * handler's annotation. It declares no constructor arguments and creates a new handler on every
 * getInstance call.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is a factory for the GetAllNetworkSettingsHandler.
 */
public final class GetAllNetworkSettingsHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "getAllNetworkSettings";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // Empty, since the handler is built without arguments and getInstance ignores args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new GetAllNetworkSettingsHandler();
  }
}
