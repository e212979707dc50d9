/*
 * Registers the handler named downloadSRAConfiguration. It declares one constructor argument,
 * repositoryTagId, and getInstance reads the first entry of its list as that String and passes it
 * to a new DownloadSRAConfigurationHandler.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DownloadSRAConfigurationHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "downloadSRAConfiguration";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("repositoryTagId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> arguments) {
      // The cast requires the first argument to be a String. An empty list would throw
      // IndexOutOfBoundsException before any handler is built.
      return new DownloadSRAConfigurationHandler((String)arguments.get(0));
   }

}
