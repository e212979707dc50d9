/*
 * Serves an SRM server's network mappings as REST models. They are built asynchronously from four
 * lists: the local server's network and test-network mappings, and the peer server's IP subnet and
 * network mappings. getNetworkMappings resolves both servers, then their mapper stubs, then the
 * lists, and hands them to buildResponse. buildResponse converts each local mapping through
 * toModelNetworkMapping and then fills in display names with one batch lookup.
 * NetworkMappingsHelper holds the lookup maps and the references that still need names, shared by
 * the per-mapping steps. populateNewProperties and getIpSubnetMapping serve callers that write IP
 * customization rules.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingHelper;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.IPMapping;
import com.vmware.dr.restapi.srm.v1.models.NetworkMapping;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.dr.IpSubnetMapper;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkMappingProvider {
    /**
     * Indexes the tables that the per-mapping steps read. The base helper receives the peer's
     * network mappings with accessors for their primary and secondary objects, and it also holds
     * the references added by addUnnamedMoRef that buildResponse later passes to retrieveNames
     * through getUnnamedMoRefs.
     */
    private static class NetworkMappingsHelper extends InventoryMappingHelper {
        /**
         * Keyed by each test mapping's key and valued by its test network; manageTestNetwork looks
         * it up with a local mapping's secondary object.
         */
        private final Map<ManagedObjectReference, ManagedObjectReference> secondaryToTest;
        /**
         * Keyed by the primary object of each peer IP subnet mapping; manageIpCustomization looks
         * it up with a local mapping's primary object and then checks the secondary object as
         * well.
         */
        private final Map<ManagedObjectReference, IpSubnetMapper.IPSubnetMapping> secondaryToIpSubnet;
        NetworkMappingsHelper(List<InventoryMapperBase.TestNetworkMapping> testNetworkMappings,
                List<IpSubnetMapper.IPSubnetMapping> peerIpSubnetMappings,
                List<InventoryMapperBase.NetworkMapping> peerNetworkMappings) {
            super(peerNetworkMappings,
                    InventoryMapperBase.NetworkMapping::getPrimaryObject,
                    InventoryMapperBase.NetworkMapping::getSecondaryObject);
            this.secondaryToTest = buildSecondaryToTestMap(testNetworkMappings);
            this.secondaryToIpSubnet = buildSecondaryToIpSubnetMap(peerIpSubnetMappings);
        }

        private static Map<ManagedObjectReference, IpSubnetMapper.IPSubnetMapping> buildSecondaryToIpSubnetMap(
                List<IpSubnetMapper.IPSubnetMapping> ipSubnetMappings) {
            // Empty input yields a shared empty map, which this class only reads with get.
            if (ipSubnetMappings.isEmpty()) {
                return Collections.emptyMap();
            }

            // Collectors.toMap throws IllegalStateException if two peer subnet mappings share a
            // primary object, so the input must hold at most one entry per network.
            return ipSubnetMappings.stream()
                    .collect(Collectors.toMap(
                            IpSubnetMapper.IPSubnetMapping::getPrimaryObject,
                            Function.identity()));
        }

        private static Map<ManagedObjectReference, ManagedObjectReference> buildSecondaryToTestMap(
                List<InventoryMapperBase.TestNetworkMapping> testNetworkMappings) {
            if (testNetworkMappings.isEmpty()) {
                return Collections.emptyMap();
            }

            // The same duplicate-key rule applies here, and toMap also throws NullPointerException
            // if any test network is null.
            return testNetworkMappings.stream()
                    .collect(Collectors.toMap(
                            InventoryMapperBase.TestNetworkMapping::getKey,
                            InventoryMapperBase.TestNetworkMapping::getTestNetwork));
        }
    }

    private static final Logger LOGGER =
            LoggerFactory.getLogger(NetworkMappingProvider.class);

    /**
     * Written as the fixed address of every customized remote IP setting by
     * modifyIpSettingsForCustomization.
     */
    private static final String EMPTY_IPV4_ADDRESS = "0.0.0.0";

    private static final int RULE_NAME_MAX_LEN = 80;

    private static final String RULE_NAMES_SEPARATOR = " -> ";

    /**
     * Budget per network name in a default rule name: (80 - 4) / 2 = 38 characters, so two
     * truncated names plus the separator never exceed 80.
     */
    private static final int MAX_LEN_PER_NETWORK_NAME = (RULE_NAME_MAX_LEN - RULE_NAMES_SEPARATOR.length()) / 2;

    /**
     * Two-stage fan-out: first the three mapper stubs are fetched together, then all four mapping
     * lists, and buildResponse runs only when every promise has resolved. The two server lookups
     * differ only in the boolean flag, and the second result is used as the peer throughout.
     */
    public Promise<Collection<NetworkMapping>> getNetworkMappings(String srmGuid, SrmServersView view) {
        Promise<SrmServer> srmPromise = TopologyUtil.getSrmServer(view, srmGuid, false);
        Promise<SrmServer> peerSrmPromise = TopologyUtil.getSrmServer(view, srmGuid, true);
        return srmPromise
                .thenCombineCompose(peerSrmPromise, (SrmServer srm, SrmServer peerSrm) -> {
                    Promise<InventoryMapper> inventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, srm);
                    // Only the peer's IP subnet mapper is read here; no local IP subnet mapper is
                    // fetched.
                    Promise<IpSubnetMapper> peerIpSubnetMapperPr = InventoryMappingUtil.getIpSubnetMapper(peerSrm);
                    Promise<InventoryMapper> peerInventoryMapperPr =
                            InventoryMappingUtil.getInventoryMapper(view, peerSrm);

                    return Promises.all(inventoryMapperPr, peerIpSubnetMapperPr, peerInventoryMapperPr)
                            .thenCompose(mappersResultAccessor -> {
                                InventoryMapper inventoryMapper = mappersResultAccessor.getResult(inventoryMapperPr);
                                IpSubnetMapper peerIpSubnetMapper =
                                        mappersResultAccessor.getResult(peerIpSubnetMapperPr);
                                InventoryMapper peerInventoryMapper =
                                        mappersResultAccessor.getResult(peerInventoryMapperPr);

                                Promise<List<InventoryMapperBase.NetworkMapping>> networkMappingPr =
                                        getNetworkMappings(inventoryMapper);
                                Promise<List<InventoryMapperBase.TestNetworkMapping>> testNetworkMappingPr =
                                        InventoryMappingUtil.getTestNetworkMappings(inventoryMapper);

                                Promise<List<IpSubnetMapper.IPSubnetMapping>> peerIpSubnetMappingPr =
                                        getIpSubnetMappings(peerIpSubnetMapper);

                                Promise<List<InventoryMapperBase.NetworkMapping>> peerNetworkMappingsPr =
                                        getNetworkMappings(peerInventoryMapper);

                                // Local network and test mappings and the peer's subnet and
                                // network mappings are passed on together; buildResponse ignores
                                // the peer data entirely when there are no local mappings.
                                return Promises.all(networkMappingPr, testNetworkMappingPr,
                                        peerIpSubnetMappingPr, peerNetworkMappingsPr)
                                        .thenCompose(mappingsResultAccessor ->
                                                buildResponse(mappingsResultAccessor.getResult(networkMappingPr),
                                                        mappingsResultAccessor.getResult(testNetworkMappingPr),
                                                        mappingsResultAccessor.getResult(peerIpSubnetMappingPr),
                                                        mappingsResultAccessor.getResult(peerNetworkMappingsPr),
                                                        view));
                            });
                });
    }

    public Promise<NetworkMapping> getNetworkMapping(
            String srmGuid,
            SrmServersView view,
            String strLookupMappingId) {

        UUID lookupMappingId;
        // An unparsable id throws a not-found error directly, before any promise exists, so
        // callers see a synchronous exception rather than a rejected promise.
        try {
            lookupMappingId = UUID.fromString(strLookupMappingId);
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Parsing string to UUID failed. Exception: ", ex);

            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // Builds the full list and picks the first mapping whose id matches. Ids come from the
        // primary object string, so this finds the mapping for that primary network; no match
        // throws not found from inside thenApply.
        return getNetworkMappings(srmGuid, view)
                .thenApply((Collection<NetworkMapping> networkMappings) -> networkMappings.stream()
                        .filter((networkMapping) -> lookupMappingId.equals(networkMapping.getId()))
                        .findFirst()
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }

    public Promise<IPMapping> getNetworkIpSubnetMapping(
            String srmGuid,
            SrmServersView view,
            String strLookupMappingId
            ) {

        // Reuses the full lookup, so the same not-found rules apply. The result is whatever IP
        // mapping manageIpCustomization attached, which stays unset when no matching peer subnet
        // mapping existed.
        return getNetworkMapping(srmGuid, view, strLookupMappingId)
                .thenApply(NetworkMapping::getIpMapping);
    }

    private Promise<List<InventoryMapperBase.NetworkMapping>> getNetworkMappings(InventoryMapper inventoryMapper) {
        // The mapper call is asynchronous: the FuturePromise is passed as its result callback,
        // completes with the returned array, and that array is then converted to a list.
        FuturePromise<InventoryMapperBase.NetworkMapping[]> networkMappingsFP = new FuturePromise<>();
        inventoryMapper.getNetworkMappings(networkMappingsFP);

        return networkMappingsFP.thenApply(mappings ->
                MixedUtil.toList(mappings));
    }

    private Promise<List<IpSubnetMapper.IPSubnetMapping>> getIpSubnetMappings(IpSubnetMapper ipSubnetMapper) {
        FuturePromise<IpSubnetMapper.IPSubnetMapping[]> ipSubnetNetworkMappingsFP = new FuturePromise<>();
        ipSubnetMapper.listIPSubnetMappings(ipSubnetNetworkMappingsFP);

        return ipSubnetNetworkMappingsFP.thenApply(mappings ->
                MixedUtil.toList(mappings));
    }

    /**
     * Returns null rather than a rejection when no mapping matches both the protected and the
     * recovery network. Both strings are converted back to references for every element compared.
     */
    public Promise<IpSubnetMapper.IPSubnetMapping> getIpSubnetMapping(
            IpSubnetMapper ipSubnetMapper, String protectedNetwork, String recoveryNetwork) {
        return getIpSubnetMappings(ipSubnetMapper)
                .thenApply(ipSubnetMappings -> ipSubnetMappings.stream()
                        .filter(ipSubnetMapping -> ipSubnetMapping.getPrimaryObject()
                                .equals(VmodlTranslator.stringToMoref(protectedNetwork)) &&
                                ipSubnetMapping.getSecondaryObject()
                                        .equals(VmodlTranslator.stringToMoref(recoveryNetwork)))
                        .findFirst().orElse(null));
    }

    private IPSettings modifyIpSettingsForCustomization(IPSettings ipSettings) {
        FixedIp ip = new FixedIp();
        ip.setIpAddress(EMPTY_IPV4_ADDRESS);
        ipSettings.setIp(ip);
        return ipSettings;
    }

    /**
     * Merges request data into an IP mapping. An existing subnet mapping's ipMapping is edited in
     * place; otherwise a new one is created. Example: a 50-character protected name and the
     * recovery name "Net2" give a default name made of the first 38 characters, then " -> Net2",
     * 46 characters in all.
     */
    public com.vmware.vim.binding.dr.IPMapping populateNewProperties(IpSubnetMapper.IPSubnetMapping ipSubnetMapping,
                                                                     IPMapping data,
                                                                     String protectedNetworkName,
                                                                     String recoveryNetworkName) {
        String name = protectedNetworkName.substring(0, Math.min(protectedNetworkName.length(), MAX_LEN_PER_NETWORK_NAME)) +
                RULE_NAMES_SEPARATOR +
                recoveryNetworkName.substring(0, Math.min(recoveryNetworkName.length(), MAX_LEN_PER_NETWORK_NAME));

        com.vmware.vim.binding.dr.IPMapping ipMapping;
        if (ipSubnetMapping == null) {
            ipMapping = new com.vmware.vim.binding.dr.IPMapping();
        } else {
            ipMapping = ipSubnetMapping.ipMapping;
        }

        // Name precedence: a non-blank request name wins, an existing non-blank name is kept next,
        // and only otherwise is the default name used.
        if (StringUtils.isNotBlank(data.getName())) {
            ipMapping.setName(data.getName());
        } else if (StringUtils.isBlank(ipMapping.getName())) {
            ipMapping.setName(name);
        }

        // A null or empty rule list clears any existing rules instead of leaving them untouched.
        if (CollectionUtils.isEmpty(data.getRules())) {
            ipMapping.setRules(null);
            return ipMapping;
        }

        com.vmware.vim.binding.dr.IPMapping.SubnetRule[] subnetRules = data.getRules()
                .stream()
                .map(inputRule -> {
                    com.vmware.vim.binding.dr.IPMapping.SubnetRule rule =
                            new com.vmware.vim.binding.dr.IPMapping.SubnetRule();
                    // Unlike the mapping name, this check uses isNotEmpty, so a whitespace-only
                    // rule name is kept as given instead of falling back to the default name.
                    rule.setName(StringUtils.isNotEmpty(inputRule.getName())  ? inputRule.getName() : name);
                    rule.setLocalSubnet(inputRule.getLocalSubnet());
                    rule.setRemoteSubnet(inputRule.getRemoteSubnet());
                    // Without remote IP settings, the DNS suffixes are left unset on the new rule.
                    if (inputRule.getRemoteIpSettings() == null) {
                        rule.setRemoteIPSettings(null);
                    } else {
                        // The translated settings get their IP replaced by the fixed empty
                        // address, and the DNS suffixes are carried separately as an array.
                        Tuple2<IPSettings, List<String>> ipSettingsAndDnsSuffixes =
                                VmodlTranslator.getIPSettingsAndDnsSuffixes(inputRule.getRemoteIpSettings());
                        IPSettings modifiedIpSettings =
                                modifyIpSettingsForCustomization(ipSettingsAndDnsSuffixes.getFirst());
                        rule.setRemoteIPSettings(modifiedIpSettings);
                        rule.setDnsSuffixes(ipSettingsAndDnsSuffixes.getSecond().toArray(new String[0]));
                    }
                    return rule;
                })
                .toArray(com.vmware.vim.binding.dr.IPMapping.SubnetRule[]::new);
        ipMapping.setRules(subnetRules);
        return ipMapping;
    }

    private Promise<Collection<NetworkMapping>> buildResponse(List<InventoryMapperBase.NetworkMapping> networkMappings,
                                                              List<InventoryMapperBase.TestNetworkMapping> testNetworkMappings,
                                                              List<IpSubnetMapper.IPSubnetMapping> peerIpSubnetMappings,
                                                              List<InventoryMapperBase.NetworkMapping> peerNetworkMappings,
                                                              SrmServersView view) {
        // No local mappings means an empty result, without building the helper or looking up any
        // names.
        if (networkMappings.isEmpty()) {
            return Promises.resolve(Collections.emptyList());
        }

        NetworkMappingsHelper helper =
                new NetworkMappingsHelper(testNetworkMappings, peerIpSubnetMappings, peerNetworkMappings);

        // Collected eagerly so that every conversion has registered its references in the helper
        // before getUnnamedMoRefs is read just below.
        List<NetworkMapping> modelNetworkMappings =
                networkMappings.stream().map(networkMapping -> toModelNetworkMapping(networkMapping, helper))
                .collect(Collectors.toList());

        // One batch lookup names all collected references. Generic names are filled in first, and
        // test network names are then set by setCustomNames.
        return InventoryMappingUtil.retrieveNames(view, helper.getUnnamedMoRefs())
                .thenApply(moRefToName -> {
                    InventoryMappingUtil.populateMappingsWithNames(modelNetworkMappings, moRefToName);
                    setCustomNames(modelNetworkMappings, moRefToName);
                    return modelNetworkMappings;
                });
    }

    private NetworkMapping toModelNetworkMapping(
            InventoryMapperBase.NetworkMapping networkMapping,
            NetworkMappingsHelper helper
    ) {
        NetworkMapping modelNetworkMapping = new NetworkMapping();
        ManagedObjectReference primaryObject = networkMapping.getPrimaryObject();
        modelNetworkMapping.setPrimaryObject(VmodlTranslator.morefToString(primaryObject));
        helper.addUnnamedMoRef(primaryObject);

        // The id is derived from the primary object string, so it stays the same across requests,
        // and getNetworkMapping finds a mapping by matching that same value. Two mappings with the
        // same primary object would share an id.
        modelNetworkMapping.setId(
                VmodlTranslator.generateUUID(modelNetworkMapping.getPrimaryObject()));

        ManagedObjectReference secondaryObject = networkMapping.getSecondaryObject();
        modelNetworkMapping.setSecondaryObject(VmodlTranslator.morefToString(secondaryObject));
        helper.addUnnamedMoRef(secondaryObject);

        // Runs after both ends are set, because each step reads the model's primary and secondary
        // strings; manageTestNetwork may register one more reference to be named.
        helper.manageReverseMapping(modelNetworkMapping);
        manageIpCustomization(helper, modelNetworkMapping);
        manageTestNetwork(helper, modelNetworkMapping);

        return modelNetworkMapping;
    }

    private void manageIpCustomization(
            NetworkMappingsHelper helper,
            NetworkMapping modelNetworkMapping) {

        // The model strings are parsed back into references to key the helper maps.
        ManagedObjectReference primaryObject = VmodlTranslator.stringToMoref(modelNetworkMapping.getPrimaryObject());
        ManagedObjectReference secondaryObject = VmodlTranslator.stringToMoref(modelNetworkMapping.getSecondaryObject());
        IpSubnetMapper.IPSubnetMapping ipSubnetMapping = helper.secondaryToIpSubnet.get(primaryObject);

        // The peer entry is attached only when it links the same two networks; a match on the
        // primary object alone is ignored.
        if (ipSubnetMapping != null &&
                ipSubnetMapping.getSecondaryObject().equals(secondaryObject)) {
            modelNetworkMapping.setIpMapping(VmodlTranslator.toModelIpMapping(ipSubnetMapping.getIpMapping()));
        }
    }

    private void manageTestNetwork(
            NetworkMappingsHelper helper,
            NetworkMapping modelNetworkMapping) {
        ManagedObjectReference secondaryObject =
                VmodlTranslator.stringToMoref(modelNetworkMapping.getSecondaryObject());
        // Looked up by the secondary network; no entry leaves the test network mapping unset.
        ManagedObjectReference testNetworkMapping =
                helper.secondaryToTest.get(secondaryObject);
        if (testNetworkMapping != null) {
            TestNetworkMapping modelTestNetworkMapping = new TestNetworkMapping();
            modelTestNetworkMapping.setTestNetwork(VmodlTranslator.morefToString(testNetworkMapping));
            modelTestNetworkMapping.setTargetNetwork(modelNetworkMapping.getSecondaryObject());
            // The id is derived from the target network string, so it repeats for any mapping with
            // the same secondary network.
            modelTestNetworkMapping.setId(VmodlTranslator.generateUUID(modelTestNetworkMapping.getTargetNetwork()));
            modelNetworkMapping.setTestNetworkMapping(modelTestNetworkMapping);
            helper.addUnnamedMoRef(testNetworkMapping);
        }
    }

    /**
     * Sets each test network's display name from the batch lookup. A reference that cannot be
     * parsed, or that the lookup did not return, gets the localized not-found text instead.
     */
    private void setCustomNames(
            List<NetworkMapping> modelNetworkMappings,
            Map<ManagedObjectReference, String> moRefToName) {
        modelNetworkMappings.stream()
                .map(NetworkMapping::getTestNetworkMapping)
                .filter(Objects::nonNull)
                .forEach(testNetworkMappingModel -> {
                    ManagedObjectReference testNetworkRef =
                            VmodlTranslator.stringToMoref(testNetworkMappingModel.getTestNetwork());

                    testNetworkMappingModel.setTestNetworkName(
                            (testNetworkRef != null && moRefToName.containsKey(testNetworkRef)) ?
                                    moRefToName.get(testNetworkRef) : SrmL10N.localize("inventoryMappings.error.notFound"));
                });
    }
}
