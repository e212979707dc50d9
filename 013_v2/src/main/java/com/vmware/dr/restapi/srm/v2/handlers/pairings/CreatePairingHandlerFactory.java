/*
 * Registers the createPairing name and builds a CreatePairingHandler. It declares no constructor
 * arguments, so getInstance ignores the binding list.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Create instance of {@link CreatePairingHandler}
 */
public final class CreatePairingHandlerFactory extends DrHandlerFactory {

  @Override
  public String getName() {
      return "createPairing";
  }

  @Override
  protected List<String> getConstructorArgs() {
     return new ArrayList<>(Arrays.asList(new String[] {}));
  }

  @Override
  protected DrRequestHandler getInstance(final List<Object> args) {
     // A new handler is returned on every call, so the context a handler stores is not shared with
     // other instances.
     return new CreatePairingHandler();
  }

}
