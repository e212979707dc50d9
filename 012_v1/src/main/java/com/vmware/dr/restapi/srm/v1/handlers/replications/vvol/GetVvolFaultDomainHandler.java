/*
 * Serves one vVol fault domain for one SRM server. It first checks the server id against the
 * pairing, then resolves that server's SRM service, asks the fault-domain provider for every
 * domain it reports, and keeps the one whose id matches. Both ids come in through the constructor,
 * filled by the matching factory, and stay fixed for the handler's life. An unpaired server and an
 * unknown domain id throw the same not-found exception, so callers cannot tell the two cases
 * apart.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.GetVvolFaultDomainsProvider;
import com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Gets a vVol fault domain info.
 */
@ApiEndpointHandler(name = "getVvolFaultDomain",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
public class GetVvolFaultDomainHandler implements SrmRequestHandler {

   /**
    * A new provider is built with each handler instance, so handlers made by separate factory
    * calls do not share one.
    */
   private final GetVvolFaultDomainsProvider vvolFaultDomainsProvider =
         new GetVvolFaultDomainsProvider();
   private final String _srmId;
   private final String _domainId;

   public GetVvolFaultDomainHandler(String srmId, String domainId) {
      _srmId = srmId;
      _domainId = domainId;
   }

   @Override
   public Promise<VvolFaultDomainInfo> handle(DrData input, SrmHandlerContext context) {
      // This check runs before any remote call, so a server id outside the pairing gets an already
      // rejected promise and never reaches the topology lookup.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      SrmServersView view = context.view();
      // The provider call needs the resolved service, so it starts only after getSrmService
      // completes. The full domain list is then scanned in order: if ids repeat, findFirst keeps
      // the earliest, and an empty list or a miss throws not-found.
      return TopologyUtil.getSrmService(view, ClientUtils.createSrmMoRef(_srmId), false)
            .thenCompose(srmService -> vvolFaultDomainsProvider.getDomainInfo(view, srmService))
            .thenApply(domainInfoResult -> domainInfoResult.stream().filter(domainInfo ->
                  domainInfo.getId().equals(_domainId)).findFirst()
                  .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }

}
