/*
 * Builds DeleteGroupHandler instances for the endpoint named deleteGroup, matching the handler's
 * annotation; the single declared constructor argument, groupId, is read back at index 0 and cast
 * to String.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteGroupHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deleteGroup";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteGroupHandler((String) args.get(0));
   }
}
