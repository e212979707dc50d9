/*
 * Creates ResumeReplicationHandler instances for the resumeReplication endpoint from a single
 * replicationId argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ResumeReplicationHandlerFactory extends DrHandlerFactory {

   /**
    * Must match the name in the handler's endpoint annotation.
    */
   public String getName() {
      return "resumeReplication";
   }

   /**
    * The position of each name sets the index of its value in the args passed to getInstance.
    */
   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(
            Arrays.asList(
                  "replicationId"
            )
      );
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      // Index 0 holds the replicationId string, in line with getConstructorArgs.
      return new ResumeReplicationHandler(
            (String)args.get(0)
      );
   }
}
