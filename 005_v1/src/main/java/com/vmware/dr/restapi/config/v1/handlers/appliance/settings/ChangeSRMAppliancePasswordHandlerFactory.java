/*
 * Registers ChangeSRMAppliancePasswordHandler under updateAppliancePassword, the same name as in
 * the handler's annotation. It declares no constructor arguments and creates a fresh handler on
 * each getInstance call.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is a factory for the ChangeSRMAppliancePasswordHandler.
 */
public final class ChangeSRMAppliancePasswordHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "updateAppliancePassword";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // Empty, because the handler is built with its no-argument constructor and getInstance ignores
    // args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new ChangeSRMAppliancePasswordHandler();
  }
}
