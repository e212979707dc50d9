/*
 * Turns a batch of replication specs into running HMS tasks. run first starts two lookups side by
 * side: seed information for new disks, grouped by destination datastore, and VM names read from
 * the property collector. When both finish it walks the specs in order, lets a
 * ReplicationDisksConfigurator fill in destination paths, builds one ComposableTask per spec, runs
 * them all and turns every returned task reference into an HmsTask stub on the HMS server named by
 * the reference's server GUID. Subclasses supply the per-operation choices through the abstract
 * hooks, which run calls for every spec.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.SeedsForDisksProvider;
import com.vmware.dr.restapi.hms.v2.handlers.replications.utils.ReplicationDisksConfigurator;
import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v2.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDiskIdentifier;
import com.vmware.dr.restapi.hms.v2.models.VmDiskSeedInformation;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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

public abstract class AddEditReplicationAction<T extends ReconfigureReplicationSpec> {

   /**
    * Builds the task for one spec; run calls it only after fillDestinationPaths has handled that
    * spec, so the task sees the filled paths.
    */
   protected abstract ComposableTask getTask(T spec,
                                             HmsServersView view,
                                             String vmName);

   protected abstract boolean isReconfigure();

   protected abstract ManagedObjectReference getVmRef(T spec);

   /**
    * Disks reported as replicated here are left out of the seed search, and the hook is also
    * passed to the configurator.
    */
   protected abstract boolean isDiskReplicated(VmDisk disk);

   protected abstract String getVmHomeDestination();

   protected abstract DatastorePath getDiskDestinationPath(VmDisk disk);

   /**
    * Results come back as one collection over all specs; an empty spec list gives no seed lookups,
    * no names and no tasks.
    */
   public Promise<Collection<HmsTask>> run(List<T> specList,
                                           HmsServersView view) {

      // Both promises are created before they are combined, so the seed search and the name lookup
      // proceed concurrently.
      Promise<Map<VmDiskIdentifier, VmDiskSeedInformation>> findSeedsByVmDiskPromise =
            findSeedsByVmDisk(view, specList);

      Promise<Map<ManagedObjectReference, String>> vmsToNamePromise = getVmNames(view,
            specList.stream()
                  .map(this::getVmRef)
                  .collect(Collectors.toSet()));

      return findSeedsByVmDiskPromise.thenCombineCompose(vmsToNamePromise, (findSeedsByVmDisk, vmsToName) -> {
         // A single map is shared by every spec's configurator in the batch, so paths handed out
         // for one spec are visible when the next spec's paths are chosen.
         Map<String, Set<String>> datastoreToUsedPaths = new HashMap<>();

         Set<ComposableTask> configureReplicationTasks = new HashSet<>();
         for (T spec : specList) {
            // A VM missing from the property result gets an empty name rather than failing the
            // whole batch.
            String vmName = vmsToName.getOrDefault(getVmRef(spec), "");

            // The VM-home hook ignores its argument and always calls getVmHomeDestination.
            ReplicationDisksConfigurator configurator = new ReplicationDisksConfigurator(
                  spec,
                  findSeedsByVmDisk,
                  getVmRef(spec),
                  vmName,
                  isReconfigure(),
                  datastoreToUsedPaths,
                  unused -> getVmHomeDestination(),
                  this::getDiskDestinationPath,
                  this::isDiskReplicated);
            // Must run before getTask below, because the task is built from this same spec object.
            configurator.fillDestinationPaths();

            configureReplicationTasks.add(getTask(spec, view, vmName));
         }

         // Each task may yield several references; each one is matched to its HMS server by GUID
         // and wrapped as a stub, and all stubs are gathered into one collection.
         return Streams.from(configureReplicationTasks)
               .flatMap(ComposableTask::run)
               .flatMap(taskRef -> view.getHmsBy(taskRef.getServerGuid())
                     .thenApply(hmsServer -> (HmsTask) ((HmsService) hmsServer.service()).createStub(taskRef)))
               .collect();
      });
   }

   /**
    * fetch names for VMs by their MoRefs
    */
   private Promise<Map<ManagedObjectReference, String>> getVmNames(HmsServersView view,
                                                                   Set<ManagedObjectReference> vmRefs) {
      // Only the name property is fetched, and the map is keyed by the VM references the property
      // collector returned.
      return PCUtil.retrieveProperties(view, vmRefs, new String[]{"name"})
            .thenApply(pcResult -> pcResult.getMoRefs().stream()
                  .collect(Collectors.toMap(moRef -> moRef,
                        moRef -> (String) pcResult.getProperty(moRef, "name"))));
   }

   private Promise<Map<VmDiskIdentifier, VmDiskSeedInformation>> findSeedsByVmDisk(
         HmsServersView view,
         List<T> specList) {

      // Only disks that are enabled, not yet replicated, not the VM home and not using seeds are
      // searched; for example, two such disks bound for datastore A and one for B give two groups,
      // A with two specs and B with one.
      Map<String, List<VmDiskFindSeedSpec>> datastoreToFindSeedSpec = specList.stream()
            .map(ReconfigureReplicationSpec::getDisks)
            .flatMap(Collection::stream)
            .filter(disk -> disk.getEnabledForReplication()
                  && !isDiskReplicated(disk.getVmDisk())
                  && !disk.getVmDisk().getIsVmHome()
                  && !disk.getUseSeeds())
            .collect(Collectors.groupingBy(ConfigureReplicationVmDisk::getDestinationDatastoreId,
                  Collectors.mapping(disk -> {
                     VmDiskFindSeedSpec findSeedSpec = new VmDiskFindSeedSpec();
                     findSeedSpec.setVmDisk(new VmDiskIdentifier()
                           .deviceKey(disk.getVmDisk().getDeviceKey())
                           .vmId(disk.getVmDisk().getVmId()));
                     findSeedSpec.setDestinationPath(disk.getDestinationPath());
                     findSeedSpec.setUseWildcard(true);
                     return findSeedSpec;
                  },
                  Collectors.toList())));

      SeedsForDisksProvider seedsForDisksProvider = new SeedsForDisksProvider();
      // One provider call per destination datastore, with the datastore id string turned back into
      // a managed object reference.
      return Streams.from(datastoreToFindSeedSpec.entrySet())
            .flatMap(dsFindSeedSpecEntry -> seedsForDisksProvider.handle(view,
                  VmodlTranslator.stringToMoref(dsFindSeedSpecEntry.getKey()),
                  dsFindSeedSpecEntry.getValue()))
            .flatMap(Streams::from)
            .reduce(new HashMap<>(), (map, disk) -> {
               // Results from all datastores share one map keyed by disk identifier; if the same
               // disk comes back twice, the later entry replaces the earlier one.
               map.put(disk.getVmDisk(), disk);
               return map;
            });
   }
}
