/*
 * Routes session login, the current-session query and logout to the registry handlers named
 * createSession, getSession and deleteSession. Each method passes an empty property map and a null
 * body to the inherited handleRequest, so nothing from the request is copied into the map here.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.SessionApi;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SessionApiImpl extends DrRestHandler implements SessionApi {
   @Override
   public void login(AsyncResponse asyncResponse) {
      // The map is empty but still passed, because this getHandler call takes a map argument for
      // every lookup.
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("createSession", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getCurrentSession(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getSession", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void logout(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // Logout differs from login and the session query only in the operation name "deleteSession"
      // given to the registry.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("deleteSession", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }
}
