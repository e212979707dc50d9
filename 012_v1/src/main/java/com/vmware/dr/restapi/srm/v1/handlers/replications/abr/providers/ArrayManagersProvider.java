/*
 * Builds REST array manager models from a set of array manager references with a single property
 * collector retrieval. getArrayManagers assembles one filter whose object specs start at each
 * manager and traverse to its storage adapter, with property specs for both object types. It then
 * maps the collected result back over the input references. Each array and peer array pair becomes
 * one model, filled by two consumers: one sets the manager id and name, the other sets the storage
 * array keys, the adapter and its first peer, and the discovery ping details computed with
 * AbrUtils. The input collection is held as given and read on every call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.ArrayManager;
import com.vmware.dr.restapi.srm.v1.models.BaseStorageAdapterInfo;
import com.vmware.dr.restapi.srm.v1.models.ConfiguredStorageAdapter;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.storage.AdapterConnectionSpec;
import com.vmware.vim.binding.dr.storage.ArrayInfo;
import com.vmware.vim.binding.dr.storage.StorageAdapter;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.storage.STORAGE_ADAPTER;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.Validate;

public class ArrayManagersProvider {

    /**
     * Requested for every array manager in the filter; each name here must match a property read
     * back from the PcResult further down.
     */
    private static final String[] ARRAY_MANAGER_PROPERTIES = new String[]{"name", "arrayInfo", "arrayPair", "adapter", "connectionSpec", "arrayDiscoveryStatus"};
    /**
     * Requested for the storage adapter objects reached by traversing each manager's adapter
     * property, which is how info and peer become readable for the adapter reference later.
     */
    private static final String[] STORAGE_ADAPTER_PROPERTIES = new String[]{"info", "peer", STORAGE_ADAPTER.FEATURES_.STRETCHED_STORAGE_SUPPORT};

    private final Collection<ManagedObjectReference> _arrayManagers;
    private final ServersView _view;

    /**
     * Constructor for ArrayManagersProvider.
     */
    public ArrayManagersProvider(ServersView view,
                                 Collection<ManagedObjectReference> arrayManagers) {

        Validate.notNull(view, "view");
        Validate.notNull(arrayManagers, "arrayManagers");

        _arrayManagers = arrayManagers;
        _view = view;
    }

    /**
     * Method returns ArrayManager id, name and related storage adapter details.
     */
    public Promise<List<ArrayManager>> getArrayManagers() {

        // ArrayManagers are not specified.
        if (CollectionUtils.isEmpty(_arrayManagers)) {
            // Returning early skips the property collector round trip, which would otherwise be
            // built from zero object specs.
            return Promises.resolve(Collections.emptyList());
        }

        var objectSpecs = getObjectSpecs();
        var propertySpecs = getPropertySpecs();

        // Create filter to retrieve ArrayManagers' properties.
        var filterSpec = PCUtil.createFilterSpec(objectSpecs, propertySpecs.toArray(new PropertyCollector.PropertySpec[0]));

        // The callback maps the result back over the original references rather than over the
        // returned objects, so a manager whose arrayInfo comes back null or empty yields no
        // entries.
        return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[]{filterSpec})
                .thenApply(this::getArrayManagers);
    }

    private List<PropertyCollector.PropertySpec> getPropertySpecs() {
        var result = new ArrayList<PropertyCollector.PropertySpec>();
        result.add(PCUtil.createPropertySpec("DrStorageArrayManager", ARRAY_MANAGER_PROPERTIES));
        result.add(PCUtil.createPropertySpec("DrStorageStorageAdapter", STORAGE_ADAPTER_PROPERTIES));
        return result;
    }

    private List<PropertyCollector.ObjectSpec> getObjectSpecs() {
        // Each spec starts at an array manager and also traverses its adapter reference, so the
        // adapter objects are included in the same retrieval and matched by the
        // DrStorageStorageAdapter property spec.
        return _arrayManagers
                .stream()
                .map(ObjectSpecBuilder::new)
                .peek(objectSpecBuilder -> objectSpecBuilder.traverseTo("adapter"))
                .map(ObjectSpecBuilder::build)
                .collect(Collectors.toList());
    }

    private List<ArrayManager> getArrayManagers(PcResult pcResult) {
        // The output has one model per array and peer array pair. For example, a manager with
        // array A (peers P1, P2) and array B (no peers) yields two entries, A/P1 and A/P2, and a
        // manager with no arrayInfo yields none. Order follows the input collection, then
        // arrayInfo, then peerArray.
        return _arrayManagers.stream()
                .flatMap(arrayManagerRef -> {
                    var arrayInfos = (ArrayInfo[]) pcResult.tryGetProperty(arrayManagerRef, "arrayInfo");
                    if (ArrayUtils.isEmpty(arrayInfos)) {
                        return Stream.empty();
                    }

                    return Arrays
                            .stream(arrayInfos)
                            .flatMap(arrayInfo -> {
                                if (ArrayUtils.isEmpty(arrayInfo.peerArray)) {
                                    return Stream.empty();
                                }

                                return Arrays
                                        .stream(arrayInfo.peerArray)
                                        .map(peerArrayInfo -> getArrayManagerInfo(arrayManagerRef, pcResult, arrayInfo, peerArrayInfo));
                            });
                })
                .collect(Collectors.toList());
    }

    // Get all ArrayManager properties and related SRA
    private ArrayManager getArrayManagerInfo(ManagedObjectReference arrayManagerRef, PcResult pcResult,
                                             ArrayInfo arrayInfo, ArrayInfo.PeerArrayInfo peerArrayInfo) {
        var arrayManager = new ArrayManager();
        // The adapter model is attached first because the SRA consumer reads it back with
        // getStorageAdapter and fills it in place.
        arrayManager.setStorageAdapter(new ConfiguredStorageAdapter());

        var baseInfoConsumer = getArrayManagerBaseConsumer(arrayManagerRef, pcResult);
        var sraConsumer = getArrayManagerSraConsumer(arrayManagerRef, arrayInfo, peerArrayInfo, pcResult);

        // The property values were already read when the consumers were created; accept only
        // copies them into this model, each consumer touching its own fields.
        baseInfoConsumer.accept(arrayManager);
        sraConsumer.accept(arrayManager);

        return arrayManager;
    }

    private Consumer<ArrayManager> getArrayManagerBaseConsumer(
            ManagedObjectReference arrayManagerRef,
            PcResult pcResult) {
        var localAmName = (String) pcResult.tryGetProperty(arrayManagerRef, "name");

        return arrayManager -> {
            arrayManager.setId(VmodlTranslator.morefToString(arrayManagerRef));
            arrayManager.setName(localAmName);
        };
    }

    private Consumer<ArrayManager> getArrayManagerSraConsumer(ManagedObjectReference arrayManagerRef,
                                                              ArrayInfo arrayInfo,
                                                              ArrayInfo.PeerArrayInfo peerArrayInfo,
            PcResult pcResult) {

        // storageAdapter
        var storageAdapter = (ManagedObjectReference) pcResult.tryGetProperty(arrayManagerRef, "adapter");
        var connectionSpec = (AdapterConnectionSpec[]) pcResult.tryGetProperty(arrayManagerRef,
                "connectionSpec");
        var arrayDiscoveryStatus = (com.vmware.vim.binding.dr.storage.ArrayManager.ArrayDiscoveryStatus) pcResult.tryGetProperty(arrayManagerRef,
                "arrayDiscoveryStatus");

        return arrayManager -> {
            var sra = arrayManager.getStorageAdapter();
            // Only the first connection spec and its first address are used; if either array is
            // empty, the connection address stays unset.
            if (ArrayUtils.isNotEmpty(connectionSpec)) {
                var address = connectionSpec[0].address;
                if (ArrayUtils.isNotEmpty(address)) {
                    sra.setConnectionSpecAddress(address[0].value);
                }
            }
            // Falls back to the array key when the array has no name, so the display name is the
            // key whenever name is null.
            sra.setStorageArrayName(arrayInfo.name != null ? arrayInfo.name : arrayInfo.key);
            sra.setStorageArrayKey(arrayInfo.key);
            sra.setPeerStorageArrayKey(peerArrayInfo.key);

            // Adapter id, info and peer details are filled only when the manager reports an
            // adapter; otherwise those fields stay unset.
            if (storageAdapter != null) {
                sra.setId(VmodlTranslator.morefToString(storageAdapter));

                var sraInfo = (StorageAdapter.Info) pcResult.getProperty(storageAdapter, "info");
                sra.setName(sraInfo.name.text);
                sra.setVersion(sraInfo.version);
                sra.setVendor(sraInfo.vendor.text);
                sra.setVendorUrl(sraInfo.helpUrl);

                StorageAdapter.Peer[] peerAdapters = (StorageAdapter.Peer[]) pcResult.tryGetProperty(
                                                                                                storageAdapter,
                                                                                                "peer");
                if (ArrayUtils.isNotEmpty(peerAdapters)) {
                    // Only the first peer adapter is reported, with its id and version.
                    var peerAdapter = peerAdapters[0];
                    var peerStorageAdapter = new BaseStorageAdapterInfo();
                    peerStorageAdapter.setId(VmodlTranslator.morefToString(peerAdapter.adapter));
                    peerStorageAdapter.setVersion(peerAdapter.version);
                    sra.setPeerStorageAdapter(peerStorageAdapter);
                }
            }

            // The ping date comes from the start timestamp, while the status depends on the
            // complete timestamp and fault, so a discovery still running shows its start date with
            // UNKNOWN status.
            if (arrayDiscoveryStatus != null) {
                if (arrayDiscoveryStatus.startTimestamp != null) {
                    sra.setPingDate(arrayDiscoveryStatus.startTimestamp.getTime());
                }
                sra.setPingStatus(AbrUtils.getArrayManagerPingStatus(arrayDiscoveryStatus));

                // The fault message is set only when a fault is present, which pairs with the FAILURE
                // status once discovery has completed.
                if (arrayDiscoveryStatus.fault != null) {
                    sra.setPingFault(arrayDiscoveryStatus.fault.getLocalizedMessage());
                }
            }
        };
    }
}
