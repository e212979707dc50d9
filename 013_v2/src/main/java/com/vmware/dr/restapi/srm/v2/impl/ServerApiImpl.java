/*
 * Answers the server info request by fetching the V2 "getServerInfo" handler from
 * DrRequestHandlersRegistry and running it through the inherited handleRequest with no body.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.ServerApi;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class ServerApiImpl extends DrRestHandler implements ServerApi {
   @Override
   public void getInfo(AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getServerInfo", HandlerVersion.V2, "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }
}
