package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers GetAllGroupFoldersHandler under the endpoint name getProtectionGroupFolders and passes
 * it the path request argument.
 */
public final class GetAllGroupFoldersHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getProtectionGroupFolders";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The single path argument maps to position 0 in getInstance.
      return new ArrayList<>(Arrays.asList("path"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllGroupFoldersHandler((String) args.get(0));
   }
}
