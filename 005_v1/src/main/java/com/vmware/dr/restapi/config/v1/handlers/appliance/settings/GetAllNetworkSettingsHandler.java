/*
 * Handles getAllNetworkSettings by chaining the base class steps. It gets the appliance manager
 * stub, reads the full NetworkInfo, and maps it with toNetworkInfoDataModel, so the response
 * carries both the DNS settings and every interface.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.NetworkInfoData;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Implementation of a request handler for getAllNetworkSettings method endpoint. This handler is
 * used when retrieving information for all network settings.
 */
@ConfigApiEndpointHandler(
    apiEndpoint = @ApiEndpointHandler(name = "getAllNetworkSettings", module = "configure"))
@DrInputType
public class GetAllNetworkSettingsHandler
    extends AbstractNetworkSettingsHandler
    implements DrConfigRequestHandler {
  @Override
  public Promise<NetworkInfoData> handle(DrData input, DrConfigHandlerContext context) {
    return getApplianceManager(context.service())
        .thenCompose(this::getNetworkInfo)
        .thenApply(this::toNetworkInfoDataModel);
  }
}
