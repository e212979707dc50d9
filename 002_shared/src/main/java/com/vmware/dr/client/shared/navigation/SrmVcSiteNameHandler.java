/*
 * Serves the same site-name lookup as the HMS handler, but for SRM handler contexts, by delegating
 * to VcSiteNameHelper with the context's pair setup.
 */
package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * Returns names of the vc server handling the request and its pair
 */
@DrInputType
public class SrmVcSiteNameHandler implements SrmRequestHandler {

   private final VcSiteNameHelper _helper = new VcSiteNameHelper();

   @Override
   public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {
      // The input is never read, and a failed vc name lookup still resolves, because the helper
      // falls back to the host of the URL.
      return _helper.getNames(context.pairSetup());
   }
}
