/*
 * Supplies CreateGroupHandler under the name createGroup. It declares no constructor arguments,
 * since the handler reads everything from the request body and context, and getInstance ignores
 * args.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateGroupHandlerFactory extends DrHandlerFactory
{

   @Override
   public String getName()
   {
      return "createGroup";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args)
   {
      return new CreateGroupHandler();
   }

}
