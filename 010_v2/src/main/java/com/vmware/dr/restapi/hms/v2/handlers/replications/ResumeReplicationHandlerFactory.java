/*
 * Creates ResumeReplicationHandler objects: getName returns the endpoint name also used in the
 * handler's annotation, and getInstance reads arguments in the order getConstructorArgs lists
 * them.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ResumeReplicationHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "resumeReplication";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList("replicationId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args)
   {
      // Position 0 must hold the replicationId as a String, or the cast throws.
      return new ResumeReplicationHandler((String) args.get(0));
   }
}
