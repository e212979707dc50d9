/*
 * Registers ConfigureReplicationHandler under the same name as its endpoint annotation, with no
 * constructor arguments.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConfigureReplicationHandlerFactory
      extends DrHandlerFactory {

   @Override
   public String getName() {
      return "configureReplication";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty list, so getInstance receives no arguments and ignores them.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ConfigureReplicationHandler();
   }
}
