/*
 * Serves the recent-tasks and single-task queries declared by TasksApi. Each call packs its
 * request values into a property map, looks up the registered handler and passes it with the
 * suspended AsyncResponse to the inherited handleRequest. No request body is passed in either
 * case.
 */
package com.vmware.dr.restapi.hms.v1.impl;

import com.vmware.dr.restapi.hms.v1.interfaces.TasksApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation class for TasksApi
 */
public class TasksApiImpl extends DrRestHandler implements TasksApi {

   @Override
   public void getRecentTasksInfo(
         ResultModifierParam resultModifierParam,
         AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      propertyMap.put("resultModifierParam", resultModifierParam);

      // Unlike the lookups in ReplicationServersApiImpl and SessionApiImpl, this one passes the
      // extra key "vr" along with the operation name, so both together select the handler.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getRecentTasksInfo", "vr", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getTaskInfo(
         String taskId, AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      // taskId is stored exactly as received, under the key taskId that the registered handler
      // must read.
      propertyMap.put("taskId", taskId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getTaskInfo", "vr", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
