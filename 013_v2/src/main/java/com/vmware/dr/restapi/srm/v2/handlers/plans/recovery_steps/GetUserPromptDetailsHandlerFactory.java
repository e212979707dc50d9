/*
 * Creates GetUserPromptDetailsHandler for the "getUserPrompt" endpoint. planId is passed at index
 * 0 and promptId at index 1.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetUserPromptDetailsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getUserPrompt";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order must match getInstance, which reads planId from index 0 and promptId from index
      // 1.
      return new ArrayList<>(Arrays.asList("planId", "promptId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetUserPromptDetailsHandler((String) args.get(0), (String) args.get(1));
   }

}
