/*
 * Registers GetHbrInfoHandler under "getVrServer" and builds it from a single string argument
 * named replicationServerId.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replicationservers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@link GetHbrInfoHandler}.
 *
 */
public final class GetHbrInfoHandlerFactory
      extends DrHandlerFactory {

   /**
    * {@inheritDoc}
    */
   @Override
   public String getName() {
      return "getVrServer";
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected List<String> getConstructorArgs() {
      // The position of this name must match args.get(0) in getInstance.
      return new ArrayList<>(Arrays.asList("replicationServerId"));
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Casts the first argument to String; a value of another type throws ClassCastException.
      return new GetHbrInfoHandler((String) args.get(0));
   }
}
