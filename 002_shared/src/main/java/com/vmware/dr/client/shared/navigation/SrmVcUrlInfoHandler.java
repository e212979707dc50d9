package com.vmware.dr.client.shared.navigation;

import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.SrmRequestContext;

/**
 * Returns vc urls, id and server versions of the vc server handling the request and its pair
 */
@DrInputType
public class SrmVcUrlInfoHandler extends VcUrlInfoHandler<SrmRequestContext>
      implements SrmRequestHandler {
}
