/*
 * Creates GetGroupIssuesHandler for getGroupIssues; groupId is the only declared constructor
 * argument and is read from index 0 as a String.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetGroupIssuesHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getGroupIssues";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetGroupIssuesHandler((String) args.get(0));
   }
}
