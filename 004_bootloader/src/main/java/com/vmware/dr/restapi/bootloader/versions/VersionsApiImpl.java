/*
 * Serves the versions GET by building a per-request VersionsHandler from the registry and passing
 * it to the inherited request pipeline.
 */
package com.vmware.dr.restapi.bootloader.versions;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

public class VersionsApiImpl extends DrRestHandler implements VersionsApi {
  /**
   * Injected per request, and its absolute path becomes the handler's baseUrl.
   */
  @Context
  UriInfo _uriInfo;

  @Override
  public void getVersions(AsyncResponse asyncResponse) {
    Map<String, Object> propertyMap = new HashMap<>();
    // The key "baseUrl" must match the constructor argument name that VersionsHandlerFactory
    // declares.
    propertyMap.put("baseUrl", _uriInfo.getAbsolutePath().toString());
    DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "versionsHandler", HandlerVersion.V1, propertyMap);
    // There is no request body, so the input is null.
    handleRequest(null, asyncResponse, handler);
  }
}
