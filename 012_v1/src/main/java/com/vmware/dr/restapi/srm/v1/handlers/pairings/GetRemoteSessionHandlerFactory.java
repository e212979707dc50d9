/*
 * Registers GetRemoteSessionHandler under the name getRemoteSession, the same name as in its
 * annotation. The constructor takes no arguments, so the list is empty and getInstance ignores its
 * input.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRemoteSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getRemoteSession";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetRemoteSessionHandler();
   }
}
