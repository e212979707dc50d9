/*
 * Supplies UpdateSyslogServersInfoHandler under the name updateSyslogServers, the same name the
 * handler's endpoint annotation declares.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateSyslogServersInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "updateSyslogServers";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler has no constructor arguments, so the list is empty and args goes unused.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new UpdateSyslogServersInfoHandler();
   }
}
