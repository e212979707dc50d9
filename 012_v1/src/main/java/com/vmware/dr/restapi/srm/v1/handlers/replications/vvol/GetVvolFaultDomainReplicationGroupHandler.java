/*
 * Returns one replication group of a vVol fault domain. It rejects with not-found unless the SRM
 * server id is part of the pairing and the group id passes the fault-domain membership check. Only
 * then does it ask the provider for the domain's unassigned replication groups on that server and
 * pick the entry whose id equals the requested one. The three ids are set once from the factory's
 * arguments and never change.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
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
 * Gets a vVol fault domain replication group info.
 */
@ApiEndpointHandler(name = "getVvolFaultDomainReplicationGroup",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
public class GetVvolFaultDomainReplicationGroupHandler implements SrmRequestHandler {

   private final String _domainId;
   private final String _srmId;
   private final String _replicationGroupId;

   public GetVvolFaultDomainReplicationGroupHandler(String srmId, String domainId,
         String replicationGroupId) {
      _domainId = domainId;
      _srmId = srmId;
      _replicationGroupId = replicationGroupId;
   }

   @Override
   public Promise<VvolReplicationGroupInfo> handle(DrData input, SrmHandlerContext context) {
      // Both checks run before any remote call. The || short-circuits, so the membership check is
      // skipped for an unpaired server, and either failure gives the same not-found rejection.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())
            || !ValidationUtils.isReplicationGroupPartOfFaultDomain(_domainId, _replicationGroupId)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      SrmServersView view = context.view();
      // Only groups in this provider's result can be found. A group that passes the membership
      // check but is missing from the list still ends in not-found, and the first match wins if
      // ids repeat.
      return VvolReplicationGroupsProvider
            .getUnassignedReplicationGroups(view, ClientUtils.createSrmMoRef(_srmId), _domainId)
            .thenApply(vvolGroups -> vvolGroups.stream().filter(vvolGroup -> vvolGroup.getId()
                  .equals(_replicationGroupId)).findFirst()
                  .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }

}
