/*
 * Registers getReplicationsCount, whose handler takes no constructor arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicationsCountHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getReplicationsCount";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty list of argument names; getInstance ignores whatever args it receives and always
      // builds an argument-free handler.
      return new ArrayList<>(Arrays.asList(new String[0]));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetReplicationsCountHandler();
   }
}
