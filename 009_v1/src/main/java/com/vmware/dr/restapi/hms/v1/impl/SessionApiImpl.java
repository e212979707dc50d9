/*
 * Serves the /session login, session query and logout endpoints. Each call looks up a registered
 * handler and passes it, with the suspended AsyncResponse, to the inherited handleRequest. No call
 * puts values in the property map or passes a body, so anything a handler needs must come from
 * outside these arguments.
 */
package com.vmware.dr.restapi.hms.v1.impl;

import com.vmware.dr.restapi.hms.v1.interfaces.SessionApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation class for SessionApi
 */
public class SessionApiImpl extends DrRestHandler implements SessionApi {

   @Override
   public void login(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      // Handler names differ from method names. login maps to createSession, getCurrentSession
      // maps to getSession, and logout maps to deleteSession.
      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "createSession", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getCurrentSession(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "getSession", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void logout(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "deleteSession", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
