/*
 * Registers the reloadSRA handler with one constructor argument, repositoryTagId. getInstance
 * reads the first entry of its list as a String and builds a new ReloadSRAHandler with it.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReloadSRAHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "reloadSRA";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(
            Arrays.asList("repositoryTagId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> arguments) {
      // The cast requires the first argument to be a String, matching the single name that
      // getConstructorArgs declares.
      return new ReloadSRAHandler((String)arguments.get(0));
   }

}
