/*
 * Returns the test network mappings of one server only, with no peer involved, as REST models with
 * names attached. The chain resolves the server, then its inventory mapper, then the raw test
 * network mappings. It collects every test network reference into a set and resolves their names
 * in one call before translating each mapping. The single-mapping lookup reruns this chain and
 * filters by the id on the translated model.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestNetworkMappingProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestNetworkMappingProvider.class);

    public Promise<Collection<TestNetworkMapping>> getTestNetworkMappings(String srmGuid, SrmServersView view) {
        return TopologyUtil.getSrmServer(view, srmGuid, false)
                .thenCompose(srmServer -> InventoryMappingUtil.getInventoryMapper(view, srmServer))
                .thenCompose(InventoryMappingUtil::getTestNetworkMappings)
                .thenCompose(testNetworkMappings -> {
                    // The set removes repeats, so several mappings that share one test network
                    // cause just one name lookup for it. An empty mapping list still makes the
                    // name call, with an empty set.
                    Set<ManagedObjectReference> unnamedMoRefs = testNetworkMappings.stream()
                            .map(InventoryMapperBase.TestNetworkMapping::getTestNetwork)
                            .collect(Collectors.toSet());

                    return InventoryMappingUtil.retrieveNames(view, unnamedMoRefs)
                            .thenApply(testNetworkMoRefToName -> testNetworkMappings.stream()
                                    .map(testNetworkMapping ->
                                            VmodlTranslator.toModelTestNetworkMapping(testNetworkMapping, testNetworkMoRefToName))
                                    .collect(Collectors.toList()));
                });
    }

    public Promise<TestNetworkMapping> getTestNetworkMapping(String srmGuid, SrmServersView view,
                                                          String strLookupMappingId) {
        UUID lookupMappingId;
        try {
            // Only IllegalArgumentException is caught; it is logged and rethrown synchronously as
            // not-found before the chain starts. A well-formed id with no match fails the returned
            // promise instead.
            lookupMappingId = UUID.fromString(strLookupMappingId);
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Parsing string to UUID failed. Exception: ", ex);
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        return getTestNetworkMappings(srmGuid, view)
                .thenApply(testNetworkMappings -> testNetworkMappings.stream()
                        .filter(testNetworkMapping -> lookupMappingId.equals(testNetworkMapping.getId()))
                        .findFirst()
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }
}
