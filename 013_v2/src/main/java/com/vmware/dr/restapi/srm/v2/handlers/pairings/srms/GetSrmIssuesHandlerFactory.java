/*
 * Registers GetSrmIssuesHandler under "getSrmIssues" with one constructor argument named srmId.
 * getInstance reads it at index 0 and casts it to String, so the order of names must match that
 * index.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSrmIssuesHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getSrmIssues";
   }

   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSrmIssuesHandler((String) args.get(0));
   }
}
