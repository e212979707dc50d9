/*
 * Registers ChangeUpdateRepositoryHandler under "changeUpdateRepository", matching the name in the
 * handler's endpoint annotation. It declares no constructor arguments, so getInstance ignores args
 * and returns a fresh handler on every call.
 */
package com.vmware.dr.restapi.config.v1.handlers.update;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handler Factory class responsible for creating instances of changeUpdateRepository request handlers.
 */
public final class ChangeUpdateRepositoryHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "changeUpdateRepository";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ChangeUpdateRepositoryHandler();
   }
}
