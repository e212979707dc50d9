/*
 * Handles an update to the IP subnet rules of one existing network mapping and answers 204 No
 * Content with empty data. After checking that the SRM server belongs to the pairing, it looks up
 * the network mapping by id to learn the protected and recovery networks and their names. It then
 * resolves the SRM server again, obtains its IP subnet mapper with remote login, reads the current
 * subnet mapping for that network pair, and writes it back with the request's values merged in.
 * Because every step is a chained promise, the response is sent only after the write completes.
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
import com.vmware.dr.restapi.srm.v1.models.IPMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "updateNetworkIpSubnetMapping"
      ,
      version = HandlerVersion.DEFAULT
      ,
      module = "srm"
)
@DrInputType(IPMapping.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class UpdateNetworkIpSubnetMappingHandler implements SrmRequestHandler {

    /**
     * Id of the SRM server the request targets; used for the pairing check, the mapping lookup and
     * resolving the server that owns the subnet mapper.
     */
    private final String _srmGuid;
    /**
     * Id of the network mapping whose IP subnet rules are replaced.
     */
    private final String _lookupMappingId;

    public UpdateNetworkIpSubnetMappingHandler(final String srmId,
                                               final String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override
    public Promise<DrData> handle(final DrData input,
                                  final SrmHandlerContext context) {

        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            // if requested srm in request is not part of the pairing we are trying to get data for, return 404
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // The @DrInputType(IPMapping.class) declaration lets the input be cast directly.
        final IPMapping ipMapping = (IPMapping) input;

        final SrmServersView view = (SrmServersView) context.view();
        final NetworkMappingProvider networkMappingProvider = new NetworkMappingProvider();

        // The mapping's primary and secondary objects are the protected and recovery network ids;
        // their names are passed along so the new properties can carry them.
        return networkMappingProvider.getNetworkMapping(_srmGuid, view, _lookupMappingId)
              .thenCompose(networkMapping ->
                    updateMapping(networkMapping.getPrimaryObject(), networkMapping.getSecondaryObject(),
                                  networkMapping.getPrimaryObjectName(), networkMapping.getSecondaryObjectName(),
                                  ipMapping, view, networkMappingProvider)
              )
              .thenApply(unused -> DrData.EMPTY);
    }

    /**
     * Finds the current IP subnet mapping for the network pair and adds it back, merged with the
     * request data, through the server's subnet mapper. The returned promise completes when
     * addIpMapping reports back through its future promise.
     */
    private Promise<Void> updateMapping(final String protectedNetwork, final String recoveryNetwork,
                                                final String protectedNetworkName, final String recoveryNetworkName,
                                                final IPMapping data, final SrmServersView view,
                                                final NetworkMappingProvider networkMappingProvider) {
        final Promise<SrmServer> peerSrmPromise = TopologyUtil.getSrmServer(view, _srmGuid, true);
        return peerSrmPromise.thenCompose(peerSrmServer ->
                InventoryMappingUtil.getIpSubnetMapperAndRemoteLogin(peerSrmServer)
                .thenCompose(ipSubnetMapper ->
                    networkMappingProvider.getIpSubnetMapping(ipSubnetMapper, protectedNetwork, recoveryNetwork)
                            .thenCompose(ipSubnetMapping -> {
                                // addIpMapping reports its outcome through this future promise
                                // rather than a return value, so it is created first and handed to
                                // the call.
                                final FuturePromise<Void> updateMappingsFP = new FuturePromise<>();
                                // the mapping is updated by adding a new one with the same
                                // protected<->recovery key, which overrides the old one
                                ipSubnetMapper.addIpMapping(VmodlTranslator.stringToMoref(protectedNetwork),
                                                            VmodlTranslator.stringToMoref(recoveryNetwork),
                                                            networkMappingProvider.populateNewProperties(ipSubnetMapping, data, protectedNetworkName, recoveryNetworkName),
                                                            updateMappingsFP);

                                // Returning the future promise makes the outer chain wait for the
                                // add to finish; a failure from the mapper rejects the whole
                                // request.
                                return updateMappingsFP; 
                             })
                )
        );
    }
}
