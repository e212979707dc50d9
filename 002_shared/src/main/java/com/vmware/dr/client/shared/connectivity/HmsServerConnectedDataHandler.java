/*
 * Serves HMS requests for server connectivity data by passing the context's pair setup and view to
 * a shared connectivity utility and returning its promise unchanged.
 */
package com.vmware.dr.client.shared.connectivity;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * HMS request handling for
 * {@link com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData}
 */
@DrInputType
public class HmsServerConnectedDataHandler implements HmsRequestHandler {

   /**
    * The input argument is never read, so for a given context any input yields the same result.
    */
   @Override
   public Promise<? extends DrData> handle(DrData input,
      HmsHandlerContext context) {
      return ConnectivityUtil.getExtServerConnectedData(context.pairSetup(), context.view());
   }

}
