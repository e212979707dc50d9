/*
 * Reads the names and root folder references of the vCenters behind the SRM server in the context
 * and behind its paired SRM server, and returns them as one pair of site names.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read VC site name and moRef of root folder.
 * 
 */
@DrInputType
public class VcSitesNameDataHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(VcSitesNameDataHandler.class);

   @Override
   public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {
      SrmServer srmServer = (SrmServer) context.extServer();
      LOGGER.trace("Getting local and remote VCenter server names for: [{}].", srmServer.guid());
      // The paired server is resolved first. getVcNames then receives the context server's vCenter
      // as local and the pair's vCenter as remote, so the order of these two arguments decides
      // which side each vCenter appears on.
      return ((SrmPairSetup) context.pairSetup()).getPairServer().thenCompose(pairSrmServer ->
            VcSiteNameProvider.getVcNames(srmServer.vc(), pairSrmServer.vc()));
   }

}
