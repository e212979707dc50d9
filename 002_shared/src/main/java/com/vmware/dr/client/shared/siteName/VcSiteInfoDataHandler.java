/*
 * Returns the vCenter name and root folder reference for either the SRM server in the context or
 * its paired SRM server, selected by a boolean input.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;

/**
 * Read VC site name and moRef of root folder.
 */
@DrInputType(BooleanDrData.class)
public class VcSiteInfoDataHandler implements SrmRequestHandler {

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<VcSiteName> handle(DrData input, SrmHandlerContext context) {
      boolean isLocal = ((BooleanDrData) input).getValue();
      if (isLocal) {
         return VcSiteNameProvider.getVcName(context.extServer());
      }
      // For false, the pair setup resolves the paired server asynchronously, and its vCenter is
      // read only once that server is known. The casts assume the context holds an SRM pair setup
      // whose pair server is an ExtensionServer.
      return ((SrmPairSetup) context.pairSetup()).getPairServer()
                    .thenCompose(pairServer -> VcSiteNameProvider.getVcName((ExtensionServer) pairServer));
   }

}
