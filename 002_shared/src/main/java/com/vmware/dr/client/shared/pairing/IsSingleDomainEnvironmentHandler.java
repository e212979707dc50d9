/*
 * Reports whether the local VC and the pair VC are in one SSO domain, judged by whether their
 * service implementations hold the very same token provider object. If the pair server cannot be
 * found, the answer is false rather than an error. If the local server cannot be found, the
 * request still fails.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.PscRequestData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;

@DrInputType(PscRequestData.class)
public class IsSingleDomainEnvironmentHandler implements FreeRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      PscRequestData request = (PscRequestData)input;

      Promise<VcServer> serverPromise =
            context.view().getServerBy(request.getServiceGuid());
      Promise<VcServer> pairServerPromise =
            context.view().getServerBy(request.getPairServiceGuid());

      // Only the pair lookup is materialized, so only its failure is turned into false.
      return serverPromise.thenCombine(
            pairServerPromise.materialize(),
            (server, pairServerResult) -> {
               if(!pairServerResult.isSuccessful()) {
                  return new BooleanDrData(false);
               } else {
                  VcServer pairServer = pairServerResult.getResult();
                  return new BooleanDrData(areFederated(server.service(), pairServer.service()));
               }
            }
      );
   }

   private static <T extends Service<?, ?>> boolean areFederated(T service, T pairService) {
      VmomiServiceImpl<?, ?> serviceImpl = (VmomiServiceImpl<?, ?>) service;
      VmomiServiceImpl<?, ?> pairServiceImpl = (VmomiServiceImpl<?, ?>) pairService;
      // Reference equality: two distinct provider objects count as not federated, even if they
      // point at the same SSO.
      return serviceImpl.getTokenProvider() == pairServiceImpl.getTokenProvider();
   }

}
