package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Registers GetAllReplicationsHandler under the name getAllReplications and builds it from two
 * ordered arguments, sourceVcGuid and extendedInfo.
 */
public final class GetAllReplicationsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getAllReplications";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Order must match getInstance: index 0 is cast to UUID and index 1 is unboxed to boolean,
      // so a null extendedInfo throws on unboxing.
      return new ArrayList<>(Arrays.asList("sourceVcGuid", "extendedInfo"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      return new GetAllReplicationsHandler(
          (UUID) args.get(0),
          (boolean) args.get(1)
      );
   }
}
