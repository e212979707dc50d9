/*
 * Runs the shared part of creating or reconfiguring replication for a batch of VM specs.
 * Subclasses supply the task for each spec and say whether disks are already replicated and where
 * existing destinations are. run starts two lookups in parallel: seeds for eligible disks, and VM
 * names. It then walks the specs in list order and builds a ReplicationDisksConfigurator for each,
 * which fills destination paths before that spec's task is created. Every configurator receives
 * the same used-paths map. Finally all tasks run, and each returned task ref becomes an HmsTask
 * stub through the HMS server named by its server guid.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.SeedsForDisksProvider;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationDisksConfigurator;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v1.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDiskIdentifier;
import com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformation;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.hms.HmsTask;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Performs common logic of {@link ReconfigureReplicationSpec}
 */
public abstract class AddEditReplicationAction<T extends ReconfigureReplicationSpec> {

    /**
     * Get the {@link ComposableTask} that configures or updates replication for a single vm
     */
    protected abstract ComposableTask getTask(T spec, HmsServersView view, String vmName);

    /**
     * @return true when reconfiguring an existing replication, false for a new one
     */
    protected abstract boolean isReconfigure();

    /**
     * Get vm ref from {@link ReconfigureReplicationSpec}
     */
    protected abstract ManagedObjectReference getVmRef(T spec);

    /**
     * @return true if the disk is already replicated
     */
    protected abstract boolean isDiskReplicated(VmDisk disk);

    /**
     * @return vm home destination, or null for a new replication
     */
    protected abstract String getVmHomeDestination();

    /**
     * Get disk destination for an existing disk. Null for a new one
     */
    protected abstract DatastorePath getDiskDestinationPath(VmDisk disk);

    /**
     * Finds seeds for the new disks of all specs, fills the destination paths
     * and runs a task for each spec, returning the created HMS tasks
     */
    public Promise<Collection<HmsTask>> run(List<T> specList, HmsServersView view) {
        // Both lookups are started before either is awaited, and thenCombineCompose continues only
        // when both have resolved.
        Promise<Map<VmDiskIdentifier, VmDiskSeedInformation>> findSeedsByVmDiskPromise = findSeedsByVmDisk(view, specList);
        // VM refs are collected into a set, so a VM that appears in several specs is queried only
        // once.
        Promise<Map<ManagedObjectReference, String>> vmsToNamePromise = getVmNames(view, specList.stream().map(this::getVmRef)
                .collect(Collectors.toSet()));
        return findSeedsByVmDiskPromise.thenCombineCompose(vmsToNamePromise, (findSeedsByVmDisk, vmsToName) -> {
            // paths already assigned on each datastore, shared by all specs of the request
            Map<String, Set<String>> datastoreToUsedPaths = new HashMap<>();
            Set<ComposableTask> configureReplicationTasks = new HashSet<>();
            for (T spec : specList) {
                // A VM missing from the name map gets an empty name rather than null.
                String vmName = vmsToName.getOrDefault(getVmRef(spec), "");
                // The lambda ignores its argument, so every disk handed to it gets the same
                // getVmHomeDestination value; the method references pass the subclass's answers
                // into the configurator.
                ReplicationDisksConfigurator configurator = new ReplicationDisksConfigurator(spec, findSeedsByVmDisk, getVmRef(spec), vmName,
                        isReconfigure(), datastoreToUsedPaths, unused -> getVmHomeDestination(), this::getDiskDestinationPath,
                        this::isDiskReplicated);
                // This runs before getTask for the same spec, and before the next spec's
                // configurator reads the shared used-paths map.
                configurator.fillDestinationPaths();
                // The tasks are kept in a HashSet, so the order in which they run later does not
                // follow the order of specList.
                configureReplicationTasks.add(getTask(spec, view, vmName));
            }
            // create HmsTask stubs for the task refs returned by the tasks
            return Streams.from(configureReplicationTasks).flatMap(ComposableTask::run).flatMap(
                    taskRef -> view.getHmsBy(taskRef.getServerGuid())
                            .thenApply(hmsServer -> (HmsTask) ((HmsService) hmsServer.service()).createStub(taskRef)))
                    .collect();
        });
    }

    /**
     * Reads only the "name" property of the given VMs through the property collector and maps each
     * returned ref to that name; refs the result does not include are absent from the map.
     */
    private Promise<Map<ManagedObjectReference, String>> getVmNames(HmsServersView view, Set<ManagedObjectReference> vmRefs) {
        return PCUtil.retrieveProperties(view, vmRefs, new String[] {"name"}).thenApply(
                pcResult -> pcResult.getMoRefs().stream().collect(Collectors.toMap(moRef -> moRef,
                        moRef -> (String) pcResult.getProperty(moRef, "name"))));
    }

    /**
     * Collects the eligible disks from all specs, groups them by destination datastore id, and
     * calls the seed provider once per datastore. The answers are merged into a single map keyed
     * by disk identifier. If no disk qualifies, the map is empty and no provider call is made.
     */
    private Promise<Map<VmDiskIdentifier, VmDiskSeedInformation>> findSeedsByVmDisk(HmsServersView view, List<T> specList) {
        // find seed specs for new disks grouped by destination datastore id
        Map<String, List<VmDiskFindSeedSpec>> datastoreToFindSeedSpec = specList.stream().map(ReconfigureReplicationSpec::getDisks)
                .flatMap(Collection::stream)
                // only new, non vm home disks enabled for replication that don't use seeds
                .filter(disk -> disk.getEnabledForReplication() && !isDiskReplicated(disk.getVmDisk()) && !disk.getVmDisk().getIsVmHome()
                        && !disk.getUseSeeds()).collect(Collectors.groupingBy(ConfigureReplicationVmDisk::getDestinationDatastoreId,
                        Collectors.mapping(disk -> {
                            VmDiskFindSeedSpec findSeedSpec = new VmDiskFindSeedSpec();
                            // A disk is identified only by its device key and VM id; the requested
                            // destination path travels alongside it.
                            findSeedSpec.setVmDisk(new VmDiskIdentifier()
                                    .deviceKey(disk.getVmDisk().getDeviceKey())
                                    .vmId(disk.getVmDisk().getVmId()));
                            findSeedSpec.setDestinationPath(disk.getDestinationPath());
                            findSeedSpec.setUseWildcard(true);
                            return findSeedSpec;
                        }, Collectors.toList())));
        // One provider instance serves every datastore group.
        SeedsForDisksProvider seedsForDisksProvider = new SeedsForDisksProvider();

        // The datastore id string, which was the grouping key, is turned back into a moref for
        // each provider call; each call's collection of results is then flattened into one stream.
        return Streams.from(datastoreToFindSeedSpec.entrySet())
                .flatMap(dsFindSeedSpecEntry -> seedsForDisksProvider
                .handle(view, VmodlTranslator.stringToMoref(dsFindSeedSpecEntry.getKey()), dsFindSeedSpecEntry.getValue()))
                .flatMap(Streams::from)
                .reduce(new HashMap<>(), (map, disk) -> {
                    // All results share one HashMap accumulator; if two results carry the same
                    // disk identifier, the later one overwrites the earlier.
                    map.put(disk.getVmDisk(), disk);
                    return map;
                });
    }
}
