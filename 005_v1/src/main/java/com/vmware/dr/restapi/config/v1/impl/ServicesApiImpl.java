/*
 * Maps the service listing and the per-service read, start, stop and restart calls onto registry
 * handlers, using the same dispatch pattern as the other configuration APIs. Each method fills a
 * fresh property map, looks up the handler by operation key with "configure", and calls
 * handleRequest with null data, since none of these operations takes a request body. The
 * identifier of the target service reaches the handler only through the map.
 */
package com.vmware.dr.restapi.config.v1.impl;

import com.vmware.dr.restapi.config.v1.interfaces.ServicesApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class ServicesApiImpl extends DrRestHandler implements ServicesApi {
	
	/**
	 * Only the list operation takes a ResultModifierParam. It is stored under
	 * "resultModifierParam", as in the other configuration APIs.
	 */
	@Override
	public void getAllServices(ResultModifierParam provider, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("resultModifierParam", provider);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getAllServices",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	/**
	 * The service id is stored under "serviceId", the same key that start, stop and restart use,
	 * so the handlers for all four single-service operations read it from one place.
	 */
	@Override
	public void getService(String serviceId, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("serviceId", serviceId);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getService",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void restartService(String serviceId, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("serviceId", serviceId);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("restartService",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void startService(String serviceId, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("serviceId", serviceId);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("startService",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

	@Override
	public void stopService(String serviceId, AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		propertyMap.put("serviceId", serviceId);
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("stopService",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

}
