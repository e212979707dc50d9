/*
 * Forwards task listing and single-task lookup to registry handlers with null data. Before the
 * lookup, it puts either the ResultModifierParam or the task id into the property map.
 */
package com.vmware.dr.restapi.config.v1.impl;

import com.vmware.dr.restapi.config.v1.interfaces.TasksApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class TasksApiImpl extends DrRestHandler implements TasksApi {

	@Override
	public void getAllTasksInfo(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", resultModifierParam);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getAllTasksInfo", "configure", propertyMap);

		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * The AsyncResponse here is named response but sits in the same position as in the other
	 * methods. The id reaches the handler only as the "taskId" map entry.
	 */
	@Override
	public void getTaskInfo(String taskId,
			AsyncResponse response) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("taskId", taskId);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getTaskInfo", "configure", propertyMap);

		handleRequest(null, response, requestHandler);
	}

}
