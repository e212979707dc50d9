package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers DeleteGroupFolderHandler under the endpoint name deleteProtectionGroupFolder and
 * passes it the folderId request argument.
 */
public final class DeleteGroupFolderHandlerFactory
      extends DrHandlerFactory {

   @Override
   public String getName() {
      return "deleteProtectionGroupFolder";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order here must match getInstance, which reads folderId from position 0.
      return new ArrayList<>(Arrays.asList("folderId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteGroupFolderHandler((String) args.get(0));
   }
}
