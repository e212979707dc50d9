/*
 * Builds GetAllArrayManagersHandler instances for the getArrayManagers endpoint, matching the
 * handler's annotation name.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllArrayManagersHandlerFactory extends DrHandlerFactory{

   @Override
   public String getName() {
      return "getArrayManagers";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The single name srmId maps to index 0, the only argument getInstance reads.
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllArrayManagersHandler((String) args.get(0));
   }
}
