package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;

/**
 * Returns vc urls, id and server versions of the vc server handling the request and its pair
 */
@DrInputType
public class SrmVcUrlInfoHandler extends VcUrlInfoHandler<SrmHandlerContext>
      implements SrmRequestHandler {
}
