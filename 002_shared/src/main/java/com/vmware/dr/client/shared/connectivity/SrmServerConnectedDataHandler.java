package com.vmware.dr.client.shared.connectivity;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.srm.client.infrastructure.connectivity.utils.ConnectivityUtil;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.SrmRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;

/**
 * SRM request handling for
 * {@link com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData}
 */
@DrInputType
public class SrmServerConnectedDataHandler implements SrmRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input,
      SrmRequestContext context) {
      // The input is not read; the result depends only on the pair setup and view carried by the
      // SRM request context.
      return ConnectivityUtil.getExtServerConnectedData(context.pairSetup(), context.view());
   }

}
