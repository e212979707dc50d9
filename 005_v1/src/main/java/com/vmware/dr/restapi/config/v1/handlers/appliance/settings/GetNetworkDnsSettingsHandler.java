/*
 * Handles getNetworkDnsSettings. It reads the whole NetworkInfo from the appliance manager through
 * the base class helpers and maps only its DNS part into a DnsInfo model, leaving the interfaces
 * unused.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Implementation of a request handler for getNetworkDnsSettings method endpoint. This
 * handler is used when retrieving information about the system DNS settings.
 */
@ConfigApiEndpointHandler(
    apiEndpoint = @ApiEndpointHandler(name = "getNetworkDnsSettings", module = "configure"))
@DrInputType
public class GetNetworkDnsSettingsHandler
    extends AbstractNetworkSettingsHandler
    implements DrConfigRequestHandler {
  @Override
  public Promise<DnsInfo> handle(DrData input, DrConfigHandlerContext context) {
    return getApplianceManager(context.service())
        .thenCompose(super::getNetworkInfo)
        .thenApply(networkInfo -> toDnsInfoModel(networkInfo.getDns()));
  }
}
