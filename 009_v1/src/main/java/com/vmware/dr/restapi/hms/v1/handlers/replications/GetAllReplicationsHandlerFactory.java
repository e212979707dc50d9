/*
 * Registers getAllReplications and builds its handler from the sourceVcGuid and extendedInfo
 * constructor arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetAllReplicationsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getAllReplications";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Index 0 is cast to UUID and index 1 to Boolean in getInstance. Unboxing a null at index 1
      // would throw a NullPointerException.
      return new ArrayList<>(Arrays.asList("sourceVcGuid", "extendedInfo"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllReplicationsHandler((UUID) args.get(0), (Boolean) args.get(1));
   }
}
