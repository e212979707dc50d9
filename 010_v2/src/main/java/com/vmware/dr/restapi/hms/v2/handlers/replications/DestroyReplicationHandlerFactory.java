/*
 * Registers DestroyReplicationHandler and declares its two constructor arguments by name.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DestroyReplicationHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "destroyReplication";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order matters: getInstance reads replicationId from index 0 and retainReplicaDisks
      // from index 1.
      return new ArrayList<>(Arrays.asList("replicationId", "retainReplicaDisks"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The Boolean is unboxed into the handler's boolean parameter, so a null value would throw
      // NullPointerException.
      return new DestroyReplicationHandler((String) args.get(0), (Boolean) args.get(1));
   }
}
