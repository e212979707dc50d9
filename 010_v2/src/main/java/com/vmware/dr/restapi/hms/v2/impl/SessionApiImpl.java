/*
 * Maps the three session endpoints onto registry handlers named createSession, getSession and
 * deleteSession. Each is built from an empty property map and completed through the suspended
 * AsyncResponse by the inherited handleRequest, with null as the body.
 */
package com.vmware.dr.restapi.hms.v2.impl;

import com.vmware.dr.restapi.hms.v2.interfaces.SessionApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SessionApiImpl extends DrRestHandler implements SessionApi {
   @Override
   public void login(final AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();

      // The registry result is held as a raw DrRequestHandler, hence the rawtypes suppression, and
      // it is handed on unchanged.
      @SuppressWarnings("rawtypes")
      final DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "createSession", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getCurrentSession(final AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();

      @SuppressWarnings("rawtypes")
      final DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "getSession", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void logout(final AsyncResponse asyncResponse) {
      // Logout passes no properties, so its handler receives an empty map just like the other two.
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler(
            "deleteSession", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }
}
