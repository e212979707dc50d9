/*
 * Creates RestoreAllPlaceholderVmsHandler for the "restoreAllPlaceholders" endpoint, declaring one
 * constructor argument, the group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory class for {@link RestoreAllPlaceholderVmsHandler}.
 */
public final class RestoreAllPlaceholderVmsHandlerFactory extends DrHandlerFactory  {

   @Override
   public String getName() {

      return "restoreAllPlaceholders";
   }

   @Override
   protected List<String> getConstructorArgs() {

      return new ArrayList<>(Arrays.asList("groupId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {

      // args.get(0) is the value for "groupId", the only name listed by getConstructorArgs.
      return new RestoreAllPlaceholderVmsHandler((String)args.get(0));
   }
}
