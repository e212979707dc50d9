/*
 * Builds GetArrayManagerHandler instances for the getArrayManager endpoint named in the handler's
 * annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetArrayManagerHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getArrayManager";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // getInstance reads srmId from index 0 and arrayManagerId from index 1, so this order must
      // stay in step with it.
      return new ArrayList<>(Arrays.asList("srmId", "arrayManagerId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetArrayManagerHandler((String) args.get(0), (String) args.get(1));
   }
}
