/*
 * Maps login, current-session and logout calls to the handlers registered as "createSession",
 * "getSession" and "deleteSession" in the "configure" group. Each is called with an empty property
 * map and a null body.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.SessionApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SessionApiImpl extends DrRestHandler implements SessionApi {

   @Override
   public void login(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      // The registry name differs from the method name, so the "createSession" string, not the
      // name login, decides which handler runs.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("createSession", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getCurrentSession(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      // getCurrentSession resolves through "getSession".
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getSession", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void logout(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      // logout likewise resolves through "deleteSession".
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("deleteSession", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }
}
