/*
 * Creates GetPairingIssuesHandler instances under the name getPairingIssues, which matches the
 * handler's @ApiEndpointHandler annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPairingIssuesHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPairingIssues";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The handler has only a no-argument constructor, so args is ignored and every call returns
      // a new instance.
      return new GetPairingIssuesHandler();
   }
}
