/*
 * Registers GetSrmInfoHandler under getSrm and passes the bound srmId value to its constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSrmInfoHandlerFactory
   extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getSrm";
   }

   @Override
   protected java.util.List<String> getConstructorArgs() {
      // The position of srmId in this list fixes the index getInstance reads, which is 0.
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> ctorParams) {
      return new GetSrmInfoHandler(
         (String) ctorParams.get(0)
      );
   }
}
