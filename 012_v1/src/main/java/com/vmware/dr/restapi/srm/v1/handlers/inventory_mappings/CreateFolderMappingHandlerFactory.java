/*
 * Registers the createFolderMapping handler. Its one constructor argument, named srmId, arrives as
 * args.get(0) and is cast to String, so this list and the handler constructor must stay aligned.
 * Each getInstance call makes a new handler.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateFolderMappingHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "createFolderMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new CreateFolderMappingHandler((String) args.get(0));
   }
}
