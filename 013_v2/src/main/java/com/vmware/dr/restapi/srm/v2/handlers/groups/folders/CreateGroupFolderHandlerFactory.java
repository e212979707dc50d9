package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers CreateGroupFolderHandler under the endpoint name createProtectionGroupFolder and
 * builds it with no constructor arguments.
 */
public final class CreateGroupFolderHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "createProtectionGroupFolder";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty list, because the handler reads everything from the request body.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new CreateGroupFolderHandler();
   }
}
