/*
 * Registers the destroyReplication handler under that name and builds it from two named
 * constructor arguments, which getInstance reads back by position.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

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
      // The order here fixes the indexes in getInstance: index 0 is cast to String and index 1 to
      // Boolean. The Boolean is then unboxed, so a null at index 1 would throw a
      // NullPointerException.
      return new ArrayList<>(Arrays.asList("replicationId", "retainReplicaDisks"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DestroyReplicationHandler((String) args.get(0), (Boolean) args.get(1));
   }
}
