/*
 * Lists all support bundles known to the config service by delegating to SupportBundleProvider and
 * wrapping the resulting collection in a DrDataList for the response. It uses no request input and
 * keeps no state of its own.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.config.v2.handlers.support_bundles.providers.SupportBundleProvider;
import com.vmware.dr.restapi.config.v2.models.SupportBundleInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Retrieves support bundle infos.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getSupportBundleInfos", module =
   "configure"))
@DrInputType
public class GetSupportBundleInfosHandler implements DrConfigRequestHandler {

   @Override
   public Promise<DrDataList<SupportBundleInfo>> handle(DrData input,
      DrConfigHandlerContext context) {
      // A new provider is created for each request. The handler adds only the conversion to
      // DrDataList, so any filtering or ordering of the bundles comes from the provider.
      return new SupportBundleProvider()
         .getSupportBundleInfos(context.service())
         .thenApply(DrDataList::new);
   }
}
