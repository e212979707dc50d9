/*
 * Registers the getServerInfo handler. The handler takes no constructor arguments, so the argument
 * list is empty and getInstance ignores args, making a new stateless handler on each call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.info;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServerInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getServerInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ServerInfoHandler();
   }
}
