/*
 * Registers the deletePairing name and builds a DeletePairingHandler. It declares no constructor
 * arguments, so getInstance ignores the binding list.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Create instance of {@link DeletePairingHandler}
 */
public final class DeletePairingHandlerFactory extends DrHandlerFactory {

  @Override
  public String getName() {
      return "deletePairing";
  }

  @Override
  protected List<String> getConstructorArgs() {
     return new ArrayList<>(Arrays.asList(new String[] {}));
  }

  @Override
  protected DrRequestHandler getInstance(final List<Object> args) {
     // The handler keeps no fields, so each returned instance behaves the same.
     return new DeletePairingHandler();
  }

}
