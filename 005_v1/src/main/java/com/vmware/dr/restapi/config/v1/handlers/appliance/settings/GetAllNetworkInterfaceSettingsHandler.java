/*
 * Handles getAllNetworkInterfacesSettings by reusing the base class chain. It gets the appliance
 * manager stub, reads its NetworkInfo, maps only the interface array into NetworkInterfaceInfo
 * models, and wraps that list in a DrDataList. The DNS data in the same NetworkInfo is fetched but
 * not returned.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Implementation of a request handler for getAllNetworkInterfacesSettings method endpoint. This
 * handler is used when retrieving information for all network interfaces.
 */
@ConfigApiEndpointHandler(
    apiEndpoint = @ApiEndpointHandler(name = "getAllNetworkInterfacesSettings", module = "configure"))
@DrInputType
public class GetAllNetworkInterfaceSettingsHandler
    extends AbstractNetworkSettingsHandler
    implements DrConfigRequestHandler {
  @Override
  public Promise<DrDataList<NetworkInterfaceInfo>> handle(
      DrData input,
      DrConfigHandlerContext context) {
    return getApplianceManager(context.service())
        .thenCompose(this::getNetworkInfo)
        .thenApply(networkInfo -> toNetworkInterfaceInfoModels(networkInfo.getInterfaces()))
        .thenApply(DrDataList::new);
  }
}
