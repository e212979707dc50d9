/*
 * Builds GetAllStorageReplicationAdaptersHandler instances for the getStorageAdapters endpoint
 * named in the handler's annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllStorageReplicationAdaptersHandlerFactory extends DrHandlerFactory{

   @Override
   public String getName() {
      return "getStorageAdapters";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // srmId is the only constructor argument, and getInstance casts index 0 to String and passes
      // it on.
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllStorageReplicationAdaptersHandler((String) args.get(0));
   }
}
