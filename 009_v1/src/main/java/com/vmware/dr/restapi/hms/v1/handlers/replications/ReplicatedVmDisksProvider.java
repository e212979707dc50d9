/*
 * Builds the per-disk replication details for one replication group and returns them as
 * ReplicatedVmDisk items. The flow resolves the HMS server that owns the replication and picks the
 * group stub to read. It then reads the group's extended info and first VM, loads that VM's local
 * disks and fetches the replica disk space figures. Each item is filled by several asynchronously
 * produced Consumer objects (destination datastore, storage policy, replica disk usage) that all
 * mutate one shared ReplicatedVmDisk instance. Failures reaching a VC or listing policies become
 * meta errors on the item instead of rejecting the whole result, and the VM home entry is built
 * separately from the VM-level config location and storage profile.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.hms.v1.handlers.pairings.replications.LocalVmDisksProvider;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.VcStoragePoliciesProvider;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.DestinationDatastorePathData;
import com.vmware.dr.restapi.hms.v1.models.ReplicatedVmDisk;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicy;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.data.DrDataUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.VirtualMachine;
import com.vmware.vim.binding.hms.VirtualMachineExtendedInfo;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ReplicatedVmDisksProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(ReplicatedVmDisksProvider.class);
   /**
    * Localization key whose localized text is used as the destination policy name when a
    * replicated disk has no storage profile id.
    */
   public static final String DS_DEFAULT_POLICY_ID = "dsbrowser.defaultStoragePolicy";
   /**
    * Resolved once per provider instance, so every item from this instance shares the same
    * localized default name.
    */
   private final String DEFAULT_STORAGE_POLICY_NAME =
         HmsL10N.localize(DS_DEFAULT_POLICY_ID);

   /**
    * Entry point: resolves the HMS server by the server GUID in replicationRef, then delegates to
    * populateDiskData. The promise yields one item per local VM disk, or an empty collection when
    * the VM has no disks.
    */
   public Promise<Collection<ReplicatedVmDisk>> getReplicatedVmDisks(
         final ManagedObjectReference replicationRef,
         final HmsPairSetup pairSetup,
         final HmsServersView view) {

      // Populate vm disk data
      return view.getHmsBy(replicationRef.getServerGuid()).thenCompose(
            hmsServer -> populateDiskData(replicationRef, hmsServer, pairSetup, view));
   }

   /**
    * For an outgoing replication the destination is the paired VC, so remoteVcGuid is returned;
    * otherwise the replica lives on this server's own VC. Storage policies are looked up on the
    * returned VC.
    */
   private String getTargetVcGuid(
         final HmsServer server,
         final String remoteVcGuid,
         final Group.ExtendedInfo extGroupInfo) {

      return ReplicationsUtil.isOutgoingRepl(server, extGroupInfo)
             ? remoteVcGuid
             : server.vc().guid();
   }

   private Promise<Collection<ReplicatedVmDisk>> populateDiskData(
         final ManagedObjectReference replicationRef,
         final HmsServer hmsServer,
         final HmsPairSetup pairSetup,
         final HmsServersView view) {
      // Order matters: the group must be chosen and its extended info read before validation,
      // because the VM ref and the disk layout both come from that extended info.
      return getGroup(replicationRef, hmsServer, view).thenCompose(
            group -> {
               FuturePromise<Group.ExtendedInfo> extGroupInfoPromise = new FuturePromise<>();

               // The stub call completes the FuturePromise asynchronously; nothing below runs
               // until it resolves.
               group.getExtendedInfo(extGroupInfoPromise);

               return extGroupInfoPromise.thenCompose(
                     extGroupInfo -> {
                        // Validate the replication
                        ReplicationsUtil.validateReplicationIsFromPairing(pairSetup, extGroupInfo);
                        // Only the first VM of the group is used; it is null when the group
                        // reports no VMs.
                        final VirtualMachineExtendedInfo vmExtInfo =
                              ArrayUtils.isNotEmpty(extGroupInfo.getVm()) ?
                                    extGroupInfo.getVm()[0] : null;
                        // Use the vm ref from the group extended info
                        final ManagedObjectReference vmRef =
                              ArrayUtils.isNotEmpty(extGroupInfo.getVm()) ?
                                    extGroupInfo.getVm()[0].getVm() : null;

                        // Group VM refs are fetched separately from the extended info; only the
                        // first one is used later to query disk space requirements.
                        FuturePromise<ManagedObjectReference[]> fpVms = new FuturePromise<>();
                        group.getVms(fpVms);
                        // The local disk list is built for the VM ref taken from the extended
                        // info, not from the getVms result.
                        LocalVmDisksProvider vmDisksProvider = new LocalVmDisksProvider(
                              view, hmsServer, pairSetup, vmRef);
                        Promise<List<VmDisk>> vmDisksPromise = vmDisksProvider.getLocalVmDisks();

                        // Waits for both the local disk list and the group VM refs before building
                        // items.
                        return vmDisksPromise.thenCombineCompose(
                              fpVms,
                              (vmDisks, groupVmRefs) -> {
                                 // The direction check here uses pairSetup.server(), which may
                                 // differ from the hmsServer resolved for the replication ref.
                                 final String targetVcGuid =
                                       getTargetVcGuid(pairSetup.server(),
                                                       pairSetup.pairVcGuid(), extGroupInfo);

                                 return getData(
                                       view,
                                       vmDisks,
                                       groupVmRefs[0],
                                       targetVcGuid,
                                       vmExtInfo);
                              });
                     });
            });
   }

   /**
    * Reads the extended info of the given replication group and picks the peer ref for outgoing
    * replication or the group's own ref otherwise. It then returns a stub on the server that owns
    * that ref. If that server cannot be resolved, it falls back to the stub built from
    * replicationRef.
    */
   private Promise<Group> getGroup(
         final ManagedObjectReference replicationRef,
         final HmsServer hmsServer,
         final HmsServersView view) {

      // Use the group from the server owning the peer or local group ref if it can be reached,
      // otherwise fall back to the group of the given replication ref
      final Group group = ((HmsService)hmsServer.service()).createStub(replicationRef);

      // Completed asynchronously by getExtendedInfo below.
      FuturePromise<Group.ExtendedInfo> extGroupInfoFP = new FuturePromise<>();

      group.getExtendedInfo(extGroupInfoFP);

      return extGroupInfoFP.thenCompose(
            extGroupInfo -> {
               // The choice uses hmsServer, the server that owns replicationRef, to decide
               // direction.
               ManagedObjectReference groupRef = ReplicationsUtil.isOutgoingRepl(hmsServer, extGroupInfo)
                                                   ? extGroupInfo.getPeer()
                                                   : extGroupInfo.getGroup();
               // materialize turns a failed server lookup into a result object, so the fallback
               // below can run instead of rejecting.
               return view.getHmsBy(groupRef.getServerGuid())
                     .thenApply(Server::service)
                     .materialize()
                     .thenCompose(promiseResult -> {
                        if (promiseResult.isSuccessful()) {
                           final HmsService server = promiseResult.getResult();
                           return Promises.resolve(server.createStub(groupRef));
                        }

                        // Fallback: keep using the group stub on the server that owns
                        // replicationRef.
                        return Promises.resolve(group);
                     });
               }
          );
   }

   /**
    * Turns local disks into ReplicatedVmDisk items. An empty or null disk list resolves
    * immediately without any remote call. Otherwise it asks the HMS that owns the group VM for
    * disk space requirements and hands each disk to createVmHome or createVmDisk.
    */
   private Promise<Collection<ReplicatedVmDisk>> getData(
         final HmsServersView view,
         final List<VmDisk> vmDisks,
         final ManagedObjectReference groupVmRef,
         final String targetVcGuid,
         final VirtualMachineExtendedInfo vmExtInfo) {
      // Short-circuit: no HMS lookup or disk space query is made when there is nothing to report.
      if (CollectionUtils.isEmpty(vmDisks)) {
         return Promises.resolve(Collections.emptyList());
      }

      // The HMS is chosen by the server GUID of the group VM ref, which may be a different server
      // than the one holding the group.
      return view.getHmsBy(groupVmRef.getServerGuid()).thenCompose(
            hmsServer -> {
               VirtualMachine vm = ((HmsService)hmsServer.service()).createStub(groupVmRef);
               FuturePromise<VirtualMachine.DiskSpaceRequirementInfo[]> fpDiskSpace =
                     new FuturePromise<>();
               vm.getDisksSpaceRequirementInfo(fpDiskSpace);

               // The map sums by device key and uses BigInteger::add as the merge function, so
               // duplicate keys do not throw. For example, entries (2000, 10) and (2000, 5) give
               // 2000 -> 15.
               return fpDiskSpace.thenCompose(
                     diskSpaces -> {
                        // We summarize because there can be more than one
                        // DiskSpaceRequirementInfo with the same deviceKey.
                        Map<Integer, BigInteger> diskSpacesMap = Arrays.stream(diskSpaces)
                              .collect(Collectors.toMap(
                                    VirtualMachine.DiskSpaceRequirementInfo::getDeviceKey,
                                    diskSpace -> BigInteger.valueOf(diskSpace.spaceRequirement),
                                    BigInteger::add));

                        // Each disk yields one item promise; disks flagged as VM home take the VM
                        // home path, which uses no disk space data.
                        return Streams.from(vmDisks)
                              .flatMap(
                                    disk -> disk.getIsVmHome()
                                          ? createVmHome(disk, targetVcGuid, vmExtInfo, view)
                                          : createVmDisk(disk, diskSpacesMap, targetVcGuid, vmExtInfo, view)
                              )
                              .collect();
                     });
            });
   }

   /**
    * Builds one regular disk item. A disk counts as replicated only when its device key appears in
    * the extended info disks. Three consumers then set the destination path, the storage policy
    * and the replica disk usage on the same instance.
    */
   private Promise<ReplicatedVmDisk> createVmDisk(
         VmDisk disk,
         final Map<Integer, BigInteger> diskSpacesMap,
         final String targetVcGuid,
         final VirtualMachineExtendedInfo vmExtInfo,
         final HmsServersView view) {
      LOGGER.trace("Creating VmDisk item for disk: {}.", disk.getControllerKey());

      // Decides both whether the storage policy is looked up and how a missing disk space entry is
      // reported.
      boolean isDiskReplicated = getReplicatedDisk(disk.getDeviceKey(), vmExtInfo) != null;
      Promise<Consumer<ReplicatedVmDisk>> datastoreConsumerPromise =
            getDatastoreConsumerPromise(disk.getDeviceKey(), view, vmExtInfo);

      Promise<Consumer<ReplicatedVmDisk>> storagePolicyConsumerPromise =
            getStoragePolicyConsumerPromise(
                  view,
                  isDiskReplicated,
                  getVmDiskTargetStoragePolicyIds(vmExtInfo, disk),
                  targetVcGuid);

      // Replica usage rules: take the summed value when the map has the device key. If the map
      // lacks it, a non-replicated disk gets 0, and a replicated disk gets -1 plus a meta error on
      // replicaDiskUsage.
      Promise<Consumer<ReplicatedVmDisk>> diskSpaceConsumerPromise =
         Promises.resolve(replicatedVmDisk1 -> {
            // The key is checked first because the map holds only devices the HMS reported space
            // for.
            if (diskSpacesMap.containsKey(disk.getDeviceKey())) {
               replicatedVmDisk1
                     .setReplicaDiskUsage(DrDataUtil
                           .toJsLong(diskSpacesMap.get(disk.getDeviceKey())));
            } else {
               if (!isDiskReplicated) {
                  // A disk that is not replicated has no replica, so zero usage is reported
                  // without an error.
                  replicatedVmDisk1.setReplicaDiskUsage(0L);
               } else {
                  LOGGER.warn("Disk space requirement unavailable for disk {}",
                        disk.getControllerLabel());
                  // -1 marks the value as unavailable; the meta error explains it to the client.
                  replicatedVmDisk1.setReplicaDiskUsage(-1L);
                  replicatedVmDisk1.addMetaError(
                     RestExceptionsFactory.ERROR_CODE
                        .REPLICATED_VM_UNAVAILABLE_DISK_SPACE_REQUIREMENT,
                     "replicaDiskUsage"
                  );
               }
            }
         });

      // One shared instance; every consumer below writes its fields into it.
      ReplicatedVmDisk replicatedVmDisk = new ReplicatedVmDisk();
      replicatedVmDisk.setVmDisk(disk);

      // The reduce seeds with replicatedVmDisk and applies each resolved consumer to it. The
      // result is that same instance with all three groups of fields set.
      return Streams.from(
            datastoreConsumerPromise,
            storagePolicyConsumerPromise,
            diskSpaceConsumerPromise)
         .reduce(
               replicatedVmDisk,
               (data, consumer) -> {
                  consumer.accept(data);
                  return data;
               });
   }

   /**
    * Returns the VM-level storage profile unique id used for the VM home entry, or null, which
    * later maps to the default policy name.
    */
   public String getVmHomeTargetStoragePolicyIds(final VirtualMachineExtendedInfo vmExtInfo) {
      if (vmExtInfo.getStorageProfileId() != null) {
         return vmExtInfo.getStorageProfileId().getUniqueId();
      }

      return null;
   }

   /**
    * Returns the profile id of the first extended-info disk that matches the device key and has a
    * profile. A matching disk with a null profile is skipped, so the result may be null and the
    * default policy name is then used.
    */
   public String getVmDiskTargetStoragePolicyIds(
         final VirtualMachineExtendedInfo vmExtInfo,
         final VmDisk vmDisk) {
      if (vmExtInfo.getDisks() != null) {
         for (Disk disk : vmExtInfo.getDisks()) {
            if (disk.getStorageProfileId() != null &&
                vmDisk.getDeviceKey() == disk.deviceKey) {
               return disk.getStorageProfileId().getUniqueId();
            }
         }
      }

      return null;
   }

   /**
    * Produces the consumer that sets the destination storage policy id and name. A non-replicated
    * disk gets a no-op. Otherwise the policies of the target VC are fetched, and materialize keeps
    * a fetch failure from rejecting the item.
    */
   private Promise<Consumer<ReplicatedVmDisk>> getStoragePolicyConsumerPromise(
         HmsServersView view,
         boolean isDiskReplicated,
         String storageProfileId,
         final String targetVcGuid) {

      // Nothing is fetched for non-replicated disks, so their policy fields stay unset.
      if (!isDiskReplicated) {
         return Promises.resolve(replicatedVmDisk -> {});
      }

      // A new provider is created per call, so each disk item fetches the target VC's policy list
      // on its own.
      VcStoragePoliciesProvider vcStoragePoliciesProvider = new VcStoragePoliciesProvider();

      return vcStoragePoliciesProvider.getVcStoragePolicies(view, targetVcGuid).materialize()
      .thenApply(
            policiesPromiseResult -> (replicatedVmDisk -> {
               // The id is set even when null or when its name cannot be resolved.
               replicatedVmDisk.setDestinationStoragePolicyId(storageProfileId);

               // A null id means the default policy, so the fetch result is ignored in this case.
               if (storageProfileId == null) {
                  replicatedVmDisk.setDestinationStoragePolicyName(DEFAULT_STORAGE_POLICY_NAME);
               } else {
                  // A failed fetch yields the localized unknown name plus a meta error on
                  // destinationStoragePolicyName.
                  if (!policiesPromiseResult.isSuccessful()) {
                     replicatedVmDisk.setDestinationStoragePolicyName(
                           HmsL10N.localize("storagePolicyName.unknown"));
                     replicatedVmDisk.addMetaError(
                           null,
                           ExceptionUtil.getDetailedMessage(policiesPromiseResult.getError()),
                           "destinationStoragePolicyName");

                  } else {
                     // Picks the first policy whose id equals storageProfileId. For example, id p1
                     // absent from a successfully fetched list gives the unknown name with no meta
                     // error.
                     String policyName =
                           policiesPromiseResult.getResult()
                                 .stream()
                                 .filter(sp -> sp.getStoragePolicyId().equals(storageProfileId))
                                 .map(StoragePolicy::getStoragePolicyName)
                                 .findFirst()
                                 .orElse(HmsL10N.localize(
                                       "storagePolicyName.unknown"));

                     replicatedVmDisk.setDestinationStoragePolicyName(policyName);
                  }
               }
            }));
   }

   /**
    * Looks up the first extended-info disk with this device key; returns null when the VM reports
    * no disks or none match, which means the disk is not replicated.
    */
   private Disk getReplicatedDisk(final int deviceKey,
                                 final VirtualMachineExtendedInfo vmExtInfo) {
      Disk[] diskArr = vmExtInfo.getDisks();
      if (diskArr == null) {
         return null;
      }
      return Arrays.stream(diskArr)
            .filter(di -> di.deviceKey == deviceKey)
            .findFirst()
            .orElse(null);
   }

   /**
    * Produces the consumer that marks a replicated disk and fills its destination path. A
    * non-replicated disk gets a no-op, so its replicated flag and path stay unset.
    */
   private Promise<Consumer<ReplicatedVmDisk>> getDatastoreConsumerPromise(
      final int deviceKey,
      final HmsServersView view,
      final VirtualMachineExtendedInfo vmExtInfo) {

      Disk disk = getReplicatedDisk(deviceKey, vmExtInfo);

      if (disk == null) {
         return Promises.resolve(replicatedVmDisk -> {});
      }

      // The VC is resolved from the server GUID of the destination datastore ref, not from
      // targetVcGuid.
      return
         view
            .getVcBy(disk.getDestination().getDatastore().getServerGuid())
            .thenApply(Server::service)
            .materialize()
            .thenCompose(
              promiseResult -> {
                 // When the VC cannot be reached, the disk is still marked replicated, but no path
                 // is set and a meta error is attached to destinationPath.
                 if (!promiseResult.isSuccessful()) {
                    return Promises.resolve(
                       (Consumer<ReplicatedVmDisk>) replicatedVmDisk -> {
                          replicatedVmDisk.setReplicated(true);
                          replicatedVmDisk
                             .addMetaError(
                                null,
                                ExceptionUtil
                                   .getDetailedMessage(promiseResult.getError()),
                                "destinationPath");
                       });
                 }

                 VcService vcService = promiseResult.getResult();
                 DatastorePath vmDiskDestination = disk.getDestination();

                 // A datastore stub on the resolved VC is used only to read the display name.
                 Datastore datastore = vcService.createStub(vmDiskDestination.getDatastore());
                 FuturePromise<String> fpName = new FuturePromise<>();

                 datastore.getName(fpName);

                 // The consumer is built after the name arrives, so the name is captured in its
                 // closure.
                 return fpName
                    .thenApply(
                       dsName ->
                          replicatedVmDisk -> {
                             replicatedVmDisk.setReplicated(true);

                             DestinationDatastorePathData destinationPath =
                                new DestinationDatastorePathData();

                             // The id string comes from the destination datastore ref, while the
                             // name comes from the VC.
                             destinationPath.datastoreId(
                                VmodlTranslator.morefToString(vmDiskDestination.getDatastore()));
                             destinationPath.datastoreName(dsName);
                             // Path and file name are copied as separate fields of the HMS
                             // DatastorePath.
                             destinationPath.path(vmDiskDestination.getPath());
                             destinationPath.filename(vmDiskDestination.getFileName());

                             replicatedVmDisk.setDestinationPath(destinationPath);
                          });
              });
   }

   /**
    * Builds the VM home item. It is always marked replicated and its storage policy is always
    * looked up from the VM-level profile. It has no disk space consumer, so replicaDiskUsage is
    * never set here.
    */
   private Promise<ReplicatedVmDisk> createVmHome(
         VmDisk disk,
         final String targetVcGuid,
         final VirtualMachineExtendedInfo vmExtInfo,
         final HmsServersView view) {
      LOGGER.trace("Creating VmHome item for disk: {}.", disk.getControllerKey());

      Promise<Consumer<ReplicatedVmDisk>> datastoreConsumerPromise =
            getVmHomeDatastoreConsumerPromise(view, vmExtInfo);

      // true is passed because the VM home of a replicated VM is always treated as replicated.
      Promise<Consumer<ReplicatedVmDisk>> storagePolicyConsumerPromise =
            getStoragePolicyConsumerPromise(
                  view,
                  true,
                  getVmHomeTargetStoragePolicyIds(vmExtInfo),
                  targetVcGuid);

      // Fields are set up front so they hold even if the datastore consumer takes its error
      // branch.
      ReplicatedVmDisk vmHomeDisk = new ReplicatedVmDisk();

      vmHomeDisk.setReplicated(true);
      vmHomeDisk.setVmDisk(disk);

      // Only two consumers apply here; both mutate vmHomeDisk, and that instance is the result.
      return Streams.from(datastoreConsumerPromise, storagePolicyConsumerPromise)
            .reduce(
                  vmHomeDisk,
                  (data, consumer) -> {
                     consumer.accept(data);
                     return data;
                  });
   }

   /**
    * Like the per-disk datastore consumer but based on the VM config file location. The single
    * path string is split into a directory and a file name.
    */
   private Promise<Consumer<ReplicatedVmDisk>> getVmHomeDatastoreConsumerPromise(
      final HmsServersView view,
      final VirtualMachineExtendedInfo vmExtInfo) {

      // The VC is chosen by the server GUID of this location's datastore ref.
      DatastorePath vmHomeDestination = vmExtInfo.getConfigFileLocation();

      return view
            .getVcBy(vmHomeDestination.getDatastore().getServerGuid())
            .thenApply(Server::service)
            .materialize()
            .thenCompose(
                  promiseResult -> {
                     // On VC lookup failure the item keeps replicated=true and gets a meta error
                     // on destinationPath instead of a path.
                     if (!promiseResult.isSuccessful()) {
                        return Promises.resolve(
                              (Consumer<ReplicatedVmDisk>) replicatedVmDisk -> {
                                 replicatedVmDisk.setReplicated(true);
                                 replicatedVmDisk
                                       .addMetaError(
                                             null,
                                             ExceptionUtil
                                                   .getDetailedMessage(promiseResult.getError()),
                                             "destinationPath");
                              });
                     }

                     VcService vcService = promiseResult.getResult();

                     // The stub on the resolved VC is used only to read the datastore display
                     // name.
                     Datastore datastore = vcService.createStub(vmHomeDestination.getDatastore());
                     FuturePromise<String> fpName = new FuturePromise<>();

                     datastore.getName(fpName);

                     return fpName
                            .thenApply(
                                  dsName ->
                                        replicatedVmDisk -> {
                                           replicatedVmDisk.setReplicated(true);

                                           DestinationDatastorePathData destinationPath =
                                                 new DestinationDatastorePathData();

                                           destinationPath.datastoreId(
                                                 VmodlTranslator.morefToString(
                                                       vmHomeDestination.getDatastore()));
                                           destinationPath.datastoreName(dsName);
                                           // The directory part has no trailing separator; for
                                           // example, vm1/vm1.vmx gives path vm1.
                                           destinationPath.path(
                                                 FilenameUtils
                                                       .getFullPathNoEndSeparator(
                                                             vmHomeDestination.getPath()));
                                           // The last segment becomes the file name; for
                                           // vm1/vm1.vmx this is vm1.vmx.
                                           destinationPath.filename(
                                                 FilenameUtils
                                                       .getName(vmHomeDestination.getPath()));

                                           replicatedVmDisk.setDestinationPath(destinationPath);
                                        });
                  });
   }
}
