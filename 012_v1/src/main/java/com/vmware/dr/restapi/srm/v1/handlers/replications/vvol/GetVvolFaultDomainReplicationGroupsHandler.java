/*
 * Lists every replication group the provider returns for one vVol fault domain on one SRM server,
 * wrapped in a DrDataList. After the pairing check, the domain id goes straight to the provider
 * with no membership check, so what an unknown domain id returns depends only on the provider.
 * Unlike the single-group handler, there is no filtering here and no not-found on an empty result.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.VvolReplicationGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Gets a vVol fault domain's replication groups info.
 */
@ApiEndpointHandler(name = "getAllVvolFaultDomainReplicationGroups",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
public class GetVvolFaultDomainReplicationGroupsHandler implements SrmRequestHandler {

   private final String _domainId;
   private final String _srmId;

   public GetVvolFaultDomainReplicationGroupsHandler(String srmId, String domainId) {
      _domainId = domainId;
      _srmId = srmId;
   }

   @Override
   public Promise<DrDataList<VvolReplicationGroupInfo>> handle(DrData input,
         SrmHandlerContext context) {
      // A server id outside the pairing is rejected before the provider is called, with the same
      // not-found error the sibling handlers use.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      SrmServersView view = context.view();
      // The provider's list is wrapped as it comes, so an empty result becomes an empty DrDataList
      // rather than an error.
      return VvolReplicationGroupsProvider
            .getUnassignedReplicationGroups(view, ClientUtils.createSrmMoRef(_srmId), _domainId)
            .thenApply(DrDataList<VvolReplicationGroupInfo>::new);
   }

}
