/*
 * Builds a DeleteFolderMappingHandler per request. The two names from getConstructorArgs match by
 * position the two parameters that getInstance reads.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for the DeleteFolderMappingHandler object.
 */
public final class DeleteFolderMappingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deleteFolderMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order matters: srmId fills index 0 and mappingId fills index 1 in getInstance.
      return new ArrayList<>(Arrays.asList("srmId", "mappingId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> parameters) {
      // Both values are cast to String, so a non-string value throws ClassCastException.
      return new DeleteFolderMappingHandler((String) parameters.get(0), (String) parameters.get(1));
   }

}
