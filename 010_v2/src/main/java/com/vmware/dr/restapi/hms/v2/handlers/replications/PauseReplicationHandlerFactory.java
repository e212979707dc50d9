/*
 * Maps pauseReplication to PauseReplicationHandler, which is built from one replicationId string.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PauseReplicationHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "pauseReplication";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Single argument; getInstance casts index 0 to String.
      return new ArrayList<>(Arrays.asList("replicationId"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      return new PauseReplicationHandler((String) args.get(0));
   }

}
