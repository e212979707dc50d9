/*
 * Creates GetDatastoreGroupHandler for getDatastoreGroup; the three declared argument names fix
 * the order in which getInstance reads args by index.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetDatastoreGroupHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getDatastoreGroup";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId", "datastoreGroupId", "includeVmsInfo"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The third argument is cast to Boolean and auto-unboxed into the boolean parameter, so a
      // null value there throws NullPointerException.
      return new GetDatastoreGroupHandler((String) args.get(0), (String) args.get(1), (Boolean) args.get(2));
   }
}
