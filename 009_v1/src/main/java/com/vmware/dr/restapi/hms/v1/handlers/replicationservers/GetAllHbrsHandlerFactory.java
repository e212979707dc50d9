/*
 * Registers GetAllHbrsHandler under the same name as its @ApiEndpointHandler annotation and builds
 * it without arguments, since the handler needs no request parameters.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replicationservers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@link GetAllHbrsHandler}
 */
public final class GetAllHbrsHandlerFactory
      extends DrHandlerFactory {

   /**
    * {@inheritDoc}
    */
   @Override
   public String getName() {
      return "getAllVrServers";
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected List<String> getConstructorArgs() {
      // Returns an empty mutable list because the handler's constructor takes no arguments.
      return new ArrayList<>(Arrays.asList());
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The args list is ignored; every call gets a new handler.
      return new GetAllHbrsHandler();
   }


}
