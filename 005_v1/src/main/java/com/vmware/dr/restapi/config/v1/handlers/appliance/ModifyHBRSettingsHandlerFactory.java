/*
 * Creates ModifyHBRSettingsHandler instances under the name updateReplicationServerSettings, the
 * same name the handler's endpoint annotation declares.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModifyHBRSettingsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "updateReplicationServerSettings";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler has no constructor parameters, so this list is empty and getInstance ignores
      // whatever args it receives.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ModifyHBRSettingsHandler();
   }
}
