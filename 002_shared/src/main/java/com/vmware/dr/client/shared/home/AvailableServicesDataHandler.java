package com.vmware.dr.client.shared.home;

import com.vmware.dr.client.shared.home.data.AvailableServicesData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.FreeRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;
import com.vmware.srm.client.topology.client.view.availability.hms.HmsServer;
import com.vmware.srm.client.topology.client.view.availability.srm.SrmServer;

/**
 * Reports whether the local servers include an SRM server and an HMS server.
 */
@DrInputType
public class AvailableServicesDataHandler implements FreeRequestHandler {

   @Override
   public Promise<AvailableServicesData> handle(DrData input, FreeRequestContext context) {
      // A flag is true when at least one local server has that type. An empty server list gives
      // false for both.
      return context.view().getLocalServers().collect()
      .thenApply(localServers -> {
         boolean srmAvailable = localServers.stream()
         .anyMatch(SrmServer.class::isInstance);
         boolean hmsAvailable = localServers.stream()
         .anyMatch(HmsServer.class::isInstance);

         return new AvailableServicesData(srmAvailable, hmsAvailable);
      });
   }
}
