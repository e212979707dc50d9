/*
 * Lists all vVol fault domains known to one SRM server. It follows the same path as the
 * single-domain handler: check the server against the pairing, resolve its SRM service, then ask
 * the fault-domain provider for the domains. Here, though, the whole list is returned in a
 * DrDataList instead of being searched. Only an unpaired server id leads to not-found; an empty
 * list is a normal result.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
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
 * Get vVol Fault Domains
 */
@ApiEndpointHandler(name = "getAllVvolFaultDomains",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
public class GetVvolFaultDomainsHandler implements SrmRequestHandler {

   /**
    * As in the single-domain handler, each handler instance gets its own provider.
    */
   private final GetVvolFaultDomainsProvider vvolFaultDomainsProvider =
         new GetVvolFaultDomainsProvider();
   private final String _srmId;

   public GetVvolFaultDomainsHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<VvolFaultDomainInfo>> handle(DrData input, SrmHandlerContext context) {
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      SrmServersView view = context.view();
      // The domain lookup needs the resolved SRM service, so it is chained with thenCompose and
      // starts only after getSrmService completes.
      return TopologyUtil.getSrmService(view, ClientUtils.createSrmMoRef(_srmId), false)
            .thenCompose(srmService -> vvolFaultDomainsProvider.getDomainInfo(view, srmService))
            .thenApply(DrDataList<VvolFaultDomainInfo>::new);
   }

}
