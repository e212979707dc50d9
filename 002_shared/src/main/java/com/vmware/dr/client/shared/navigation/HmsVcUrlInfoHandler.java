package com.vmware.dr.client.shared.navigation;

import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.HmsRequestContext;

/**
 * All behaviour comes from VcUrlInfoHandler; this only binds it to HMS contexts.
 */
@DrInputType
public class HmsVcUrlInfoHandler extends VcUrlInfoHandler<HmsRequestContext>
      implements HmsRequestHandler {
}
