/*
 * Registers the getStorageReplicationAdapters handler. It declares no constructor arguments, so
 * getInstance ignores its list and always builds a fresh GetAllStorageReplicationAdapters.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllStorageReplicationAdaptersFactory extends DrHandlerFactory {

   public String getName() {
      return "getStorageReplicationAdapters";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because the handler's constructor takes no values.
      return new ArrayList<String>(
            Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> arguments) {
      // Nothing is read from arguments, so any list, even an empty one, works here.
      return new GetAllStorageReplicationAdapters();
   }

}
