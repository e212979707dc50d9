/*
 * Serves the recent-tasks and single-task queries declared by TasksApi: each call puts its request
 * values in a property map, looks up the srm handler registered under the operation's name and
 * passes it, with the suspended AsyncResponse, to the inherited handleRequest. No request body is
 * passed.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.TasksApi;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class TasksApiImpl extends DrRestHandler implements TasksApi {
   @Override
   public void getRecentTasksInfo(ResultModifierParam resultModifierParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getRecentTasksInfo", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getTaskInfo(String taskId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("taskId", taskId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getTaskInfo", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }
}
