/*
 * Registers ChangeSRMEmbeddedDatabasePasswordHandler under updateDatabasePassword, matching the
 * handler's annotation. It declares no constructor arguments and builds a new handler each time
 * getInstance is called.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ChangeSRMEmbeddedDatabasePasswordHandlerFactory class is a factory for
 * updateDatabasePassword handler registration.
 */
public final class ChangeSRMEmbeddedDatabasePasswordHandlerFactory extends DrHandlerFactory {
  @Override
  public String getName() {
    return "updateDatabasePassword";
  }

  @Override
  protected List<String> getConstructorArgs() {
    // Empty, since the handler needs nothing at construction and getInstance does not read args.
    return new ArrayList<>(Arrays.asList());
  }

  @Override
  protected DrRequestHandler getInstance(List<Object> args) {
    return new ChangeSRMEmbeddedDatabasePasswordHandler();
  }
}
