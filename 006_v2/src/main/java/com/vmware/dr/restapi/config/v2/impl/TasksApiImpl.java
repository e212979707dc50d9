/*
 * Serves task queries by fetching handlers through the getHandler overload that takes an explicit
 * HandlerVersion.V2. The sibling classes call the overload without a version. Both operations send
 * a null body and put their input in the details map.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.TasksApi;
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
	public void getAllTasksInfo(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
		Map<String,Object> details = new HashMap<>();
		details.put("resultModifierParam", resultModifierParam);
		// HandlerVersion.V2 is passed between the handler name and the group. Dropping it would
		// call the other overload and could resolve a different handler for the same name.
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("getAllTasksInfo", HandlerVersion.V2,
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);		
	}

	@Override
	public void getTaskInfo(String taskId, AsyncResponse asyncResponse) {
		Map<String,Object> details = new HashMap<>();
		// The task id sits under "taskId" in details, and the body slot stays null.
		details.put("taskId", taskId);
		DrRequestHandler<?> handler = DrRequestHandlersRegistry
				.getHandler("getTaskInfo", HandlerVersion.V2,
						"configure", details);
		
		handleRequest(null, asyncResponse, handler);		
	}

}
