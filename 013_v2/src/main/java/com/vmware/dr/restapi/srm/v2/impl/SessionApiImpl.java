/*
 * Exposes session login, current-session lookup and logout as asynchronous REST operations. Each
 * one looks up a handler in DrRequestHandlersRegistry by operation name under the "srm" scope and
 * passes it, together with the AsyncResponse, to the inherited handleRequest. None of them
 * forwards request data, and all use the registry overload without a HandlerVersion.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v2.interfaces.SessionApi;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation for REST API to manage SRM sessions.
 */
public class SessionApiImpl extends DrRestHandler implements SessionApi {

    @Override
    public void login(final AsyncResponse asyncResponse) {
        // The map stays empty on purpose of shape: the handler gets a map object but no keys.
        final Map<String, Object> propertyMap = new HashMap<>();

        // Only this operation-name string tells login, lookup and logout apart.
        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "createSession", "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getCurrentSession(final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getSession", "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void logout(final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "deleteSession", "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }
}
