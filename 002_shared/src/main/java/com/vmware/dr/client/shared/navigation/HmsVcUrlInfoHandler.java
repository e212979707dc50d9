/*
 * Binds the generic VcUrlInfoHandler to the HMS handler context, so HMS requests get the same list
 * of local and pair vc URLs with no added logic.
 */
package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;

@DrInputType
public class HmsVcUrlInfoHandler extends VcUrlInfoHandler<HmsHandlerContext>
      implements HmsRequestHandler {
}
