/*
 * Creates UnconfigureReplicationHandler objects; getConstructorArgs names two arguments, and
 * getInstance reads them by the same positions.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnconfigureReplicationHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "unconfigureReplication";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList("replicationId",
                                           "retainReplicaDisks"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args)
   {
      // Index 0 is the id String and index 1 a Boolean that is auto-unboxed, so a null at index 1
      // throws NullPointerException.
      return new UnconfigureReplicationHandler((String)args.get(0), (Boolean)args.get(1));
   }
}
