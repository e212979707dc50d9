/*
 * Answers an HMS-context request with a promise of VcSiteNameData built from the context's pair
 * setup. All of the lookup work is delegated to a VcSiteNameHelper held by each handler instance.
 */
package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

@DrInputType
public class HmsVcSiteNameHandler implements HmsRequestHandler {

   private final VcSiteNameHelper _helper = new VcSiteNameHelper();

   @Override
   public Promise<? extends DrData> handle(DrData input, HmsHandlerContext context) {
      // The request input is ignored, so only the context's pair setup decides the result.
      return _helper.getNames(context.pairSetup());
   }
}
