/*
 * Serves the info endpoint of the vr API, version 1, with the registry handler named getVrInfo,
 * version v1, built from an empty property map and completed through the suspended AsyncResponse
 * by the inherited handleRequest, with null as the body.
 */
package com.vmware.dr.restapi.hms.v1.impl;

import com.vmware.dr.restapi.hms.v1.interfaces.InfoApi;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class InfoApiImpl
      extends DrRestHandler
      implements InfoApi {

   @Override
   public void getVrInfo(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler handler = DrRequestHandlersRegistry.getHandler("getVrInfo",
            HandlerVersion.V1,
            propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
