/*
 * Registers GetAllVCsHandler under "getVcenters", the same name as its endpoint annotation. It
 * takes no constructor arguments, so getInstance ignores its list and returns a new handler on
 * each call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllVCsHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getVcenters";
   }

   @Override
   protected List<String> getConstructorArgs() {

      final String[] args = {
      };

      return new ArrayList<>(Arrays.asList(args));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllVCsHandler();
   }
}
