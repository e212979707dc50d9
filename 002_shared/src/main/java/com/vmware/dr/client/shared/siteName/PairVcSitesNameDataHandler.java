/*
 * Looks up the local and remote vCenter servers named by the input's two references and builds
 * their paired site names and root folder references through VcSiteNameProvider.getVcNames.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.PairVcRefs;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;

/**
 * Get name of site-pair VCs.
 */
@DrInputType(PairVcRefs.class)
public class PairVcSitesNameDataHandler implements FreeRequestHandler {

   /**
    * Executes request for getting names of both local and remote VCs in site pair.
    */
   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      ServersView view = context.view();
      PairVcRefs pairVcRefs = (PairVcRefs) input;
      // Both server lookups are issued before either is awaited, and only the server GUID of each
      // reference is used.
      Promise<VcServer> vcServerPromise = view.getServerBy(pairVcRefs.getLocalVcRef()
                                                                     .getServerGuid());
      Promise<VcServer> pairVcServerPromise = view.getServerBy(pairVcRefs.getRemoteVcRef()
                                                                         .getServerGuid());

      // thenCombineCompose waits for both servers and chains the promise returned by getVcNames,
      // passing the local server first and the remote second to match that method's parameters.
      return vcServerPromise.thenCombineCompose(pairVcServerPromise, VcSiteNameProvider::getVcNames);
   }

}
