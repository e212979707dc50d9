/*
 * Builds RegisterHbrHandler for the registerVrServer endpoint. No constructor arguments are named
 * and args is ignored, because the handler reads the VM moref from the request body and takes its
 * target server from the context.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RegisterHbrHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "registerVrServer";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RegisterHbrHandler();
   }
}
