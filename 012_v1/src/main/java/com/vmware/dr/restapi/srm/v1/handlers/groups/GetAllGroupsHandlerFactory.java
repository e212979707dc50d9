/*
 * Supplies GetAllGroupsHandler for the getAllGroups endpoint; the handler takes no constructor
 * arguments, so the declared list is empty and getInstance ignores args.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllGroupsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getAllGroups";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // A new mutable empty list is returned on each call.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllGroupsHandler();
   }
}
