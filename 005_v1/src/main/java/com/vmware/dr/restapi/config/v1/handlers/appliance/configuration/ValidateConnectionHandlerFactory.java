/*
 * Registers the validateConnection handler under the same name as the endpoint in
 * ValidateConnectionHandler's annotation. It declares no constructor arguments, and each
 * getInstance call builds a new handler.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.configuration;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is a factory for the validateConnection handler.
 */
public final class ValidateConnectionHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "validateConnection";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // An empty mutable list, because the handler has a no-argument constructor and getInstance
    // ignores args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new ValidateConnectionHandler();
  }
}
