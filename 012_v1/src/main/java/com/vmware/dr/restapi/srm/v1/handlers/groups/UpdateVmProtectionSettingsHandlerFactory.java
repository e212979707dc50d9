/*
 * Creates UpdateVmProtectionSettingsHandler for the endpoint registered as
 * "updateVmProtectionSettings", passing the groupId and vmId arguments to its constructor by
 * position.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateVmProtectionSettingsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // Must equal the name declared in the handler's endpoint annotation.
      return "updateVmProtectionSettings";
   }

   @Override
   @SuppressWarnings("unchecked")
   protected List<String> getConstructorArgs() {
      // The order here fixes the positions read in getInstance: groupId at 0, vmId at 1.
      return new ArrayList(Arrays.asList("groupId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new UpdateVmProtectionSettingsHandler((String) args.get(0), (String) args.get(1));
   }
}
