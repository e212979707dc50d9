/*
 * Builds BrowseDatastoreHandler instances from the vcenterId (a UUID) and datastoreId properties,
 * in that order.
 */
package com.vmware.dr.restapi.hms.v1.handlers.datastores;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The name matches the handler's browseDatastore endpoint, and the order in getConstructorArgs
 * fixes the indexes that getInstance reads.
 */
public final class BrowseDatastoreHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "browseDatastore";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("vcenterId", "datastoreId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // args.get(0) must already be a UUID and args.get(1) a String, in getConstructorArgs order,
      // or the casts throw ClassCastException.
      return new BrowseDatastoreHandler((UUID) args.get(0), (String) args.get(1));
   }
}
