/*
 * Builds AddDatastoreGroupHandler for the addDatastoreGroup endpoint. getConstructorArgs names one
 * argument, groupId, and getInstance reads it as the first element of args and casts it to String,
 * so that list must keep the order of the handler's constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This factory provides the instance of the {@link AddDatastoreGroupHandler} based on the group identifier.
 */
public final class AddDatastoreGroupHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "addDatastoreGroup";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new AddDatastoreGroupHandler((String) args.get(0));
   }
}
