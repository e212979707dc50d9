/*
 * Creates SyncReplicationHandler objects by name, with getInstance reading arguments in the order
 * given by getConstructorArgs, a single replicationId.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SyncReplicationHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "syncReplication";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList("replicationId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args)
   {
      // args.get(0) is expected to be the replicationId String; a different type fails the cast.
      return new SyncReplicationHandler((String) args.get(0));
   }
}
