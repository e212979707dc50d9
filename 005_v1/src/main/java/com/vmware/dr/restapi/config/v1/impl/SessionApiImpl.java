/*
 * Maps login, current-session lookup and logout onto handlers named "createSession", "getSession"
 * and "deleteSession", so the Java method names differ from the keys used to find the handlers.
 * All three pass an empty map and null data. Nothing about credentials or the session is passed
 * from here, only the AsyncResponse.
 */
package com.vmware.dr.restapi.config.v1.impl;

import com.vmware.dr.restapi.config.v1.interfaces.SessionApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SessionApiImpl extends DrRestHandler implements SessionApi {
	
	/**
	 * Renaming login leaves dispatch unchanged; only the "createSession" string decides which
	 * handler runs.
	 */
	@Override
	public void login(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("createSession",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}
	@Override
    public void getCurrentSession(AsyncResponse asyncResponse) {
        Map<String,Object> propertyMap = new HashMap<>();
        DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getSession",
                "configure", propertyMap);
        handleRequest(null, asyncResponse, requestHandler);
    }

	@Override
	public void logout(AsyncResponse asyncResponse) {
		Map<String,Object> propertyMap = new HashMap<>();
		DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("deleteSession",
				"configure", propertyMap);
		handleRequest(null, asyncResponse, requestHandler);
	}

}
