/*
 * Routes task queries to versioned handlers. Both methods store their inputs in a new property map
 * and look up a handler by name together with HandlerVersion.V2 and the "vr" qualifier. The
 * inherited handleRequest then completes the suspended AsyncResponse, with no request body.
 */
package com.vmware.dr.restapi.hms.v2.impl;

import com.vmware.dr.restapi.hms.v2.interfaces.TasksApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class TasksApiImpl extends DrRestHandler implements TasksApi {
   @Override
   public void getRecentTasksInfo(ResultModifierParam resultModifierParam,
                                  AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();
      // The modifier object goes in as is, and any interpretation of it is left to the handler.
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getRecentTasksInfo", HandlerVersion.V2, "vr", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getTaskInfo(String taskId, AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();
      // The task id string is stored without any check here, so a null or unknown id is passed
      // straight through to the handler.
      propertyMap.put("taskId", taskId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getTaskInfo", HandlerVersion.V2, "vr", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }
}
