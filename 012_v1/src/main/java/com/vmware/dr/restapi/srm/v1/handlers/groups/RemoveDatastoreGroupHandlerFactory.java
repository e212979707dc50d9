/*
 * Creates a RemoveDatastoreGroupHandler for the removeDatastoreGroup endpoint from two string
 * arguments, the group id and the datastore group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemoveDatastoreGroupHandlerFactory extends DrHandlerFactory {
   public RemoveDatastoreGroupHandlerFactory() {
   }

   public String getName() {
      return "removeDatastoreGroup";
   }

   protected List<String> getConstructorArgs() {
      // The order matters: getInstance passes args.get(0) as the group id and args.get(1) as the
      // datastore group id, matching this list.
      return new ArrayList<>(Arrays.asList("groupId", "datastoreGroupId"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new RemoveDatastoreGroupHandler((String)args.get(0),(String)args.get(1));
   }
}
