/*
 * Creates GetGroupInfoHandler for the getGroup endpoint; the one declared argument, groupId, is
 * read at index 0 and cast to String, so the name list and getInstance must stay in the same
 * order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetGroupInfoHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getGroup";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetGroupInfoHandler((String) args.get(0));
   }
}
