/*
 * Builds GetVrCapableTargetDatastoresHandler instances from the vcenterId property (a UUID).
 */
package com.vmware.dr.restapi.hms.v1.handlers.datastores;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The name matches the getVrCapableTargetDatastores endpoint declared on the handler, so the two
 * must change together.
 */
public final class GetVrCapableTargetDatastoresHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getVrCapableTargetDatastores";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("vcenterId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The single argument, vcenterId, must already be a UUID when it arrives here, or the cast
      // throws ClassCastException.
      return new GetVrCapableTargetDatastoresHandler((UUID) args.get(0));
   }
}
