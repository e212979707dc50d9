/*
 * Registers CreateArrayManagerHandler under the name "createArrayManager" and declares a single
 * "srmId" constructor argument, which getInstance casts to String and passes to the handler.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateArrayManagerHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "createArrayManager";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The args arrive in the order given by getConstructorArgs, so index 0 is the srmId value.
      return new CreateArrayManagerHandler((String) args.get(0));
   }
}
