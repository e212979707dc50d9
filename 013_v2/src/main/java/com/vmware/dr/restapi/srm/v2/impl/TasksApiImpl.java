/*
 * Serves v2 task queries: recent tasks and one task by id. Each query becomes a property map that
 * is handed to the V2 "srm" handler found in DrRequestHandlersRegistry. That handler then runs
 * through the inherited handleRequest with the AsyncResponse. The two methods share no state.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.TasksApi;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation for REST API to obtain task information.
 */
public class TasksApiImpl extends DrRestHandler
        implements TasksApi {

    @Override
    public void getRecentTasksInfo(final ResultModifierParam resultModifierParam,
                                   final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // Recent tasks are selected by the result modifier alone. No pairing or server id is put
        // into the map.
        propertyMap.put("resultModifierParam", resultModifierParam);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getRecentTasksInfo", HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getTaskInfo(final String taskId,
                            final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // taskId is stored exactly as received. A null or empty id is not checked here, and it
        // reaches the handler unchanged.
        propertyMap.put("taskId", taskId);

        // The operation name together with HandlerVersion.V2 decides which handler receives the
        // taskId.
        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getTaskInfo", HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }
}
