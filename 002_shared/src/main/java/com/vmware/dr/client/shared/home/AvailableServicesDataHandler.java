/*
 * Reports which services are present locally. It collects the local servers from the context's
 * view and sets one flag if any server is an SrmServer and another if any is an HmsServer. The
 * promise completes when the collection completes.
 */
package com.vmware.dr.client.shared.home;

import com.vmware.dr.client.shared.home.data.AvailableServicesData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;

@DrInputType
public class AvailableServicesDataHandler implements FreeRequestHandler {

   @Override
   public Promise<AvailableServicesData> handle(DrData input, FreeHandlerContext context) {
      // Example: if the local servers are one SrmServer only, the result is srm true and hms
      // false. An empty list gives false for both.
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
