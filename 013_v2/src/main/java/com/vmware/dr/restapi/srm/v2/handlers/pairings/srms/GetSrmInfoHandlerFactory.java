/*
 * Registers GetSrmInfoHandler under "getSrm" with one constructor argument named srmId.
 * getInstance reads it by position at index 0 and casts it to String, so the name list and the
 * index must stay aligned.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSrmInfoHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getSrm";
   }

   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSrmInfoHandler((String) args.get(0));
   }
}
