/*
 * Registers GetSrmIssuesHandler under getSrmIssues and passes the bound srmId value to its
 * constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSrmIssuesHandlerFactory
   extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getSrmIssues";
   }

   @Override
   protected java.util.List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> ctorParams) {
      // ctorParams.get(0) is cast to String. This relies on the srmId value being bound as a
      // String in the first position.
      return new GetSrmIssuesHandler(
         (String) ctorParams.get(0)
      );
   }
}
