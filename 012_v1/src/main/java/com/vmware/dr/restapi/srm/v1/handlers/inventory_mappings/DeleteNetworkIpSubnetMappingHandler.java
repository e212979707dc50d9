/*
 * Serves the removeNetworkIpSubnetMapping endpoint, which takes no body. handle rejects with
 * not-found when the SRM server is not in the pairing. It then looks up the network mapping by id
 * and removes the IP subnet mapping of its primary object. Removal goes through its own private
 * removeMapping, not an inherited helper. That method resolves the peer SRM server, gets its
 * IpSubnetMapper and completes when the mapper reports back.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.NetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

/**
 * Delete a network IP subnet mapping
 * External API to delete a existing network IP subnet mapping
 */
@ApiEndpointHandler(
      name = "removeNetworkIpSubnetMapping",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType()
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteNetworkIpSubnetMappingHandler implements SrmRequestHandler {

   /**
    * Server id from the srmId constructor argument; used for the guard, the lookup and finding the
    * peer server.
    */
   private final String _srmGuid;
   /**
    * Mapping id from the mappingId constructor argument, used only for the network mapping lookup.
    */
   private final String _lookupMappingId;

   public DeleteNetworkIpSubnetMappingHandler(String srmId, String mappingId) {
      _srmGuid = srmId;
      _lookupMappingId = mappingId;
   }

   @Override
   public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
      // Runs first, so an unpaired server id is rejected without contacting either server.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Only the mapping's primary object is passed on. Removal works from the protected network's
      // ref alone, not from the whole mapping.
      return new NetworkMappingProvider()
            .getNetworkMapping(_srmGuid, (SrmServersView) context.view(), _lookupMappingId)
            .thenCompose(networkMapping ->
                  removeMapping(networkMapping.getPrimaryObject(), _srmGuid, (SrmServersView) context.view()))
            .thenApply(unused -> DrData.EMPTY);
   }

   /**
    * Removes the IP subnet mapping of the protected network on the peer SRM server's IpSubnetMapper.
    * @return A promise that either resolves upon successful removal of the mappings or fails
    *         with the appropriate REST exception
    */
   private Promise<Void> removeMapping(String protectedNetwork, String srmGuid,
         SrmServersView view) {
      // The true flag asks for the peer of srmGuid, so the mapping is removed on the other server
      // of the pair.
      Promise<SrmServer> peerSrmPromise =
            TopologyUtil.getSrmServer(view, srmGuid, /* get peer SRM true */ true);
      return peerSrmPromise
            .thenCompose(peerSrmServer ->
                  InventoryMappingUtil.getIpSubnetMapper(peerSrmServer)
                        .thenCompose(ipSubnetMapper -> {
                           // This future doubles as the callback for removeIpMapping. Returning it
                           // makes the chain wait until the mapper completes or fails it.
                           FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
                           // The stored string ref is turned into a moref before it reaches the
                           // mapper.
                           ipSubnetMapper.removeIpMapping(VmodlTranslator.stringToMoref(protectedNetwork),
                                 removeMappingsFP);
                           return removeMappingsFP;
                        }));
   }
}
