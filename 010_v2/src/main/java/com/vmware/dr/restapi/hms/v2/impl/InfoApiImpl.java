/*
 * Serves the VR info request by looking up the version 2 "getVrInfo" handler of the "vr" module
 * and running it through the inherited request handling, which answers on the given async
 * response.
 */
package com.vmware.dr.restapi.hms.v2.impl;

import com.vmware.dr.restapi.hms.v2.interfaces.InfoApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation of the info API.
 */
public class InfoApiImpl
      extends DrRestHandler
      implements InfoApi {

   @Override
   public void getVrInfo(AsyncResponse asyncResponse) {
      // Left empty, so the handler is created with no properties.
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler("getVrInfo",
            HandlerVersion.V2,
            "vr",
            propertyMap);
  
      // The request has no body, so the input passed on is null.
      handleRequest(null, asyncResponse, handler);
   }
}
