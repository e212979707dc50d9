package com.vmware.dr.client.shared.connectivity;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.srm.client.infrastructure.connectivity.utils.ConnectivityUtil;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.HmsRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;

/**
 * HMS request handling for
 * {@link com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData}
 */
@DrInputType
public class HmsServerConnectedDataHandler implements HmsRequestHandler {

   /**
    * The input is not read; the result depends only on the pair setup and view carried by the HMS
    * request context.
    */
   @Override
   public Promise<? extends DrData> handle(DrData input,
      HmsRequestContext context) {
      return ConnectivityUtil.getExtServerConnectedData(context.pairSetup(), context.view());
   }

}
