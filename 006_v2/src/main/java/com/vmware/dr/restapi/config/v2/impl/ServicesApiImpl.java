/*
 * Lists services and starts, stops or restarts one of them by looking up a "configure" handler by
 * operation name. The handler receives a per-call property map and a null body through the
 * inherited handleRequest, so any selection, whether the service id or the result modifier,
 * travels only in the map.
 */
package com.vmware.dr.restapi.config.v2.impl;

import com.vmware.dr.restapi.config.v2.interfaces.ServicesApi;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * All five methods pass null as the body; the handler name and the map fully describe each
 * request.
 */
public class ServicesApiImpl extends DrRestHandler implements ServicesApi {

   @Override
   public void getAllServices(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The listing call forwards only the result modifier, unchanged and possibly null, under
      // "resultModifierParam".
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getAllServices", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


   @Override
   public void getService(String serviceId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The target service is named by the "serviceId" entry, e.g. {serviceId=<id>}. getService,
      // restartService, startService and stopService all use this key and forward the id as given,
      // null included.
      propertyMap.put("serviceId", serviceId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getService", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


   @Override
   public void restartService(String serviceId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("serviceId", serviceId);

      // Which action runs depends only on the registry name; the map is built the same way in
      // getService, startService and stopService.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("restartService", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


   @Override
   public void startService(String serviceId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("serviceId", serviceId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("startService", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


   @Override
   public void stopService(String serviceId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("serviceId", serviceId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("stopService", "configure", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


}
