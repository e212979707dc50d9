/*
 * Registers GetPairingSrmInfosHandler under "getSrms", the same name as its endpoint annotation.
 * The constructor argument list is empty, so getInstance ignores args and builds a new handler on
 * each call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPairingSrmInfosHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getSrms";
   }

   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(new String[0]));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPairingSrmInfosHandler();
   }
}
