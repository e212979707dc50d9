/*
 * Works out destination datastore paths for a VM's replicated disks and its VM home folder before
 * replication is configured or reconfigured. The constructor takes the VM home entry and the
 * enabled non-home disks from the spec. fillDestinationPaths then attaches found seeds, resets
 * non-seed paths under the VM home folder, and places each disk next to a seed disk, inside the VM
 * home, or at a generated unique path. A caller-owned map of datastore id to used paths is read
 * and extended throughout, so later disks avoid paths that earlier steps took; caller callbacks
 * report whether a disk is already replicated and where it currently lives.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications.utils;

import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v2.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.models.VmDiskIdentifier;
import com.vmware.dr.restapi.hms.v2.models.VmDiskSeedInformation;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every step mutates the spec's disk objects in place and adds to the shared used-paths map, so a
 * second fillDestinationPaths call would see the paths the first call recorded as taken.
 */
public class ReplicationDisksConfigurator {
   private static final Logger LOGGER = LoggerFactory.getLogger(ReplicationDisksConfigurator.class);

   /**
    * Spec entry flagged as VM home; its destination path is a folder, not a file, and serves as
    * the default folder for new non-seed disks.
    */
   private final ConfigureReplicationVmDisk _vmHome;
   /**
    * Excludes the VM home and disks not enabled for replication, so disabled disks are never
    * touched. Collectors.toSet gives no order guarantee, so "first" in getFirstMatchingDisk
    * follows set iteration order, not the spec's list order.
    */
   private final Set<ConfigureReplicationVmDisk> _replicatedDisks;
   private final ManagedObjectReference _vmRef;
   /**
    * Looked up by VM id plus device key, and only for disks that do not use seeds.
    */
   private final Map<VmDiskIdentifier, VmDiskSeedInformation> _vmDisksToSeedInformation;
   private final String _vmName; // used as path in case no path was specified by user
   private final boolean _isReconfigure;
   /**
    * Invoked with null as its argument; an empty or null result makes the VM name the home folder.
    */
   private final Function<Void, String> _replicatedVmHomeDestinationFn;
   private final Function<VmDisk, DatastorePath> _replicatedVmDiskDestinationPathFn;
   private final Function<VmDisk, Boolean> _vmDiskReplicatedFn;
   /**
    * Shared with and owned by the caller; sets already present under a datastore id are added to,
    * so they must be mutable.
    */
   private final Map<String, Set<String>> _datastoreToUsedPaths;

   public ReplicationDisksConfigurator(ReconfigureReplicationSpec spec,
      Map<VmDiskIdentifier, VmDiskSeedInformation> vmDisksToSeedInformation,
      ManagedObjectReference vmRef, String vmName, boolean isReconfigure, Map<String, 
         Set<String>> datastoreToUsedPaths, Function<Void, String> replicatedVmHomeDestinationFn,
      Function<VmDisk, DatastorePath> replicatedVmDiskDestinationPathFn,
      Function<VmDisk, Boolean> vmDiskReplicatedFn) {

      // A spec with no VM home entry is rejected as a bad request before any field is set.
      ConfigureReplicationVmDisk vmHome = ReplicationsUtil.getVmHome(spec.getDisks());

      if (vmHome == null) {
         throw RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.CONFIGURE_REPLICATION_VM_HOME_NOT_FOUND_IN_DISKS);
      }

      _vmRef = vmRef;
      _vmHome = vmHome;
      _replicatedDisks = spec.getDisks().stream()
         .filter(disk -> !disk.getVmDisk().getIsVmHome())
         .filter(ConfigureReplicationVmDisk::getEnabledForReplication)
         .collect(Collectors.toSet());
      _vmDisksToSeedInformation = vmDisksToSeedInformation;
      _vmName = vmName;
      _isReconfigure = isReconfigure;
      _replicatedVmHomeDestinationFn = replicatedVmHomeDestinationFn;
      _replicatedVmDiskDestinationPathFn = replicatedVmDiskDestinationPathFn;
      _vmDiskReplicatedFn = vmDiskReplicatedFn;
      _datastoreToUsedPaths = datastoreToUsedPaths;
   }

   /**
    * Order matters: seeds must be attached before any uniqueness check reads getFoundSeeds, and
    * the reset must put the VM home path and non-seed defaults in place before either branch reads
    * them.
    */
   public void fillDestinationPaths() {
      fillDisksWithPossibleSeeds();
      resetAllNonSeedDisksDestinationPath();
      if (_isReconfigure) {
         handleReconfigureReplication();
      } else {
         handleConfigureReplication();
      }
   }

   /**
    * A disk that asks for seeds but is already replicated is rejected, with its device key in the
    * error; other seed disks keep the user's path, and non-seed disks are placed individually.
    */
   private void handleReconfigureReplication() {
      for (ConfigureReplicationVmDisk vmDisk : _replicatedDisks) {
         if (vmDisk.getUseSeeds()) {
            if (isVmDiskReplicated(vmDisk.getVmDisk())) {
               throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.RECONFIGURE_REPLICATION_SEEDS_DESTINATION_PATH_SET,
                  String.valueOf(vmDisk.getVmDisk().getDeviceKey()));
            }
            continue;
         }
         changeVmDiskDestinationPathWhenReconfigure(vmDisk);
      }
   }

   /**
    * Example: VM home on datastore A, seed disk on A at "vm1/disk1.vmdk". Non-seed disks on A are
    * based on that seed disk's path, disks on other datastores go through the uniqueness check,
    * and the home folder becomes "vm1".
    */
   private void handleConfigureReplication() {
      // Non-seed disks on the VM home datastore are placed next to the first disk that uses a seed
      ConfigureReplicationVmDisk firstVmDiskWithSeed =
         getFirstMatchingDisk(_vmHome.getDestinationDatastoreId(), true);
      // Seed disks keep the destination path the user gave, since it points at the existing seed.
      for (ConfigureReplicationVmDisk vmDisk : _replicatedDisks) {
         if (vmDisk.getUseSeeds()) {
            continue;
         }
         changeVmDiskDestinationPathWhenConfigure(vmDisk, firstVmDiskWithSeed);
      }
      // Put the VM home next to the first seed disk, or else the first non-seed disk, on its datastore
      ConfigureReplicationVmDisk firstVmDiskWithoutSeed =
         getFirstMatchingDisk(_vmHome.getDestinationDatastoreId(), false);
      changeVmHomeDestinationPathWhenConfigure(firstVmDiskWithSeed, firstVmDiskWithoutSeed);
   }

   /**
    * Only the folder part of the chosen disk's path is taken, e.g. "vm1/disk1.vmdk" becomes "vm1",
    * and that folder is recorded as used on the home's datastore.
    */
   private void changeVmHomeDestinationPathWhenConfigure(
      ConfigureReplicationVmDisk firstVmDiskWithSeed,
      ConfigureReplicationVmDisk firstVmDiskWithoutSeed) {
      
      if (firstVmDiskWithSeed != null) {
         _vmHome.setDestinationPath(FilenameUtils.getFullPathNoEndSeparator(
            firstVmDiskWithSeed.getDestinationPath()));
         addUsedPath(_vmHome.getDestinationDatastoreId(), _vmHome.getDestinationPath());
         LOGGER.trace("VM home of {} relocated from {} to the location of the first disk" +
            " with seed {}.", _vmRef.getValue(), _vmHome.getDestinationPath(), 
            firstVmDiskWithSeed.getDestinationPath());
         return;
      }
      if (firstVmDiskWithoutSeed != null) {
         _vmHome.setDestinationPath(FilenameUtils.getFullPathNoEndSeparator(
            firstVmDiskWithoutSeed.getDestinationPath()));
         addUsedPath(_vmHome.getDestinationDatastoreId(), _vmHome.getDestinationPath());
         LOGGER.trace("VM home of {} relocated from {} to the location of the first disk" +
            " without seed {}.", _vmRef.getValue(), _vmHome.getDestinationPath(), 
            firstVmDiskWithoutSeed.getDestinationPath());
         return;
      }
      // Falls back to a unique folder only when the home is enabled, not already replicated, and
      // either has found seeds or its folder is already used on its datastore.
      if (shouldSetUniquePath(_vmHome)) {
         setUniquePath(_vmHome);
         LOGGER.trace("VM home of {} relocated to a unique path {}.", 
            _vmRef.getValue(), _vmHome.getDestinationPath());
      } else {
         addUsedPath(_vmHome.getDestinationDatastoreId(), _vmHome.getDestinationPath());
         LOGGER.trace("VM home destination path was not changed for VM: {}.", 
            _vmRef.getValue());
      }
   }

   /**
    * A seed disk only attracts this disk when both share a destination datastore; otherwise the
    * disk keeps its reset path unless it collides.
    */
   private void changeVmDiskDestinationPathWhenConfigure(
      ConfigureReplicationVmDisk vmDisk, ConfigureReplicationVmDisk vmDiskWithSeed) {
      
      if (vmDiskWithSeed != null) {
         if (vmDisk.getDestinationDatastoreId().equals(vmDiskWithSeed.getDestinationDatastoreId())) {
            setDiskDestinationPath(vmDisk, FilenameUtils.getFullPathNoEndSeparator(
               vmDiskWithSeed.getDestinationPath()));
            addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
            return;
         }
      }
      if (shouldSetUniquePath(vmDisk)) {
         setUniquePath(vmDisk);
         addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
         LOGGER.trace("VM disk {} relocated to a unique path {}.", 
         vmDisk.getVmDisk().getLabel(), vmDisk.getDestinationPath());
      } else {
         // Guards against recording a null path as used.
         if (vmDisk.getDestinationPath() != null) {
            addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
         }
         LOGGER.trace("Disk destination path was not changed for VM: {} disk {}.",
            _vmRef.getValue(), vmDisk.getVmDisk().getLabel());
        
      }
   }

   /**
    * Existing replications never move; only newly replicated disks are put inside the VM home
    * folder.
    */
   private void changeVmDiskDestinationPathWhenReconfigure(
      ConfigureReplicationVmDisk vmDisk) {
      if (isVmDiskReplicated(vmDisk.getVmDisk())) {
         // VM disk already replicated, will not change location
         if (vmDisk.getDestinationPath() != null) {
            addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
         }
         LOGGER.trace("Disk destination path was not changed for VM: {} disk {}.",
            _vmRef.getValue(), vmDisk.getVmDisk().getLabel());
         return;
      }
      // In the reconfigure flow the home path is the one set by
      // resetAllNonSeedDisksDestinationPath and never relocated afterwards.
      setDiskDestinationPath(vmDisk, _vmHome.getDestinationPath());
      addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
   }

   /**
    * Keeps the disk's file name and replaces its folder. Example: current "old/disk2.vmdk" with
    * destinationPath "vm1" gives constructPath("vm1", "disk2.vmdk"); a folder-only current path
    * takes the source file name instead.
    */
   private void setDiskDestinationPath(
      ConfigureReplicationVmDisk vmDisk, final String destinationPath) {
      String fileName = FilenameUtils.getName(vmDisk.getDestinationPath());
      if (StringUtils.isBlank(fileName)) {
         // path is probably for a folder, get file name from sources path
         fileName = vmDisk.getVmDisk().getSourcePath().getFilename();
      }
      vmDisk.setDestinationPath(DatastorePathUtil.constructPath(destinationPath, fileName));
      String tempDestPath = vmDisk.getDestinationPath();
      // If the new path equals one of the disk's found seeds, a unique path is generated so the
      // seed file is not reused as a fresh target.
      if (isSeedFoundInDir(tempDestPath, vmDisk.getFoundSeeds())) {
         setUniquePath(vmDisk);
         LOGGER.trace("VM disk {} relocated to a unique path {} because seed was found " +
            "the path {}.", vmDisk.getVmDisk().getLabel(), vmDisk.getDestinationPath(), 
            tempDestPath);
      } else {
         LOGGER.trace("VM disk {} located next to the location {}.", 
            vmDisk.getVmDisk().getLabel(), destinationPath);
      }
   }

   /**
    * The home folder comes from the callback (the existing replication's home) or else the VM
    * name, with characters illegal for vim replaced.
    */
   private void resetAllNonSeedDisksDestinationPath() {
      String destinationPath = _replicatedVmHomeDestinationFn.apply(null);

      if (StringUtils.isEmpty(destinationPath)) {
         destinationPath = _vmName;
      }
      _vmHome.setDestinationPath(MixedUtil.replaceVimIllegalChars(destinationPath));
      for (ConfigureReplicationVmDisk vmDisk : _replicatedDisks) {
         if (vmDisk.getUseSeeds()) {
            continue;
         }
         // Already replicated disks get their current destination restored from the callback and
         // marked used, so new disks cannot be placed over them.
         if (isVmDiskReplicated(vmDisk.getVmDisk())) {
            // copy info for replicated disks
            DatastorePath dsPath = getDiskDestinationPath(vmDisk.getVmDisk());
            if (dsPath == null) {
               // skip disks without destination path
               continue;
            }
            LOGGER.trace("VM disk {} updated destinationPath to {}.", 
               vmDisk.getVmDisk().getLabel(), vmDisk.getDestinationPath());
            vmDisk.setDestinationPath(DatastorePathUtil.constructPath(dsPath.path, dsPath.fileName));
            addUsedPath(vmDisk.getDestinationDatastoreId(), vmDisk.getDestinationPath());
         } else {
            // reset all other replicated disks, will be updated later on
            String fileName = FilenameUtils.getName(vmDisk.getDestinationPath());
            if (StringUtils.isBlank(fileName)) {
               // path is probably for a folder, get file name from sources path
               fileName = vmDisk.getVmDisk().getSourcePath().getFilename();
            }
            // New disks start in the VM home folder; later steps may move them next to a seed disk
            // or to a unique path.
            vmDisk.setDestinationPath(DatastorePathUtil.constructPath(
               _vmHome.getDestinationPath(), fileName));
         }
      }
   }

   private DatastorePath getDiskDestinationPath(VmDisk disk) {
      return _replicatedVmDiskDestinationPathFn.apply(disk);
   }

   /**
    * Compares whole strings for equality against the full destination path; a null or empty seed
    * list yields false.
    */
   private boolean isSeedFoundInDir(String path, List<String> foundSeeds) {
      if (CollectionUtils.isEmpty(foundSeeds)) {
         return false;
      }
      return foundSeeds.stream().anyMatch(seed -> seed.equals(path));
   }

   private boolean isVmDiskReplicated(VmDisk disk) {
      // Unboxes the callback result, so the callback must never return null.
      return _vmDiskReplicatedFn.apply(disk).booleanValue();
   }

   /**
    * Objects.equals lets a null datastore id match disks whose destination datastore is also null;
    * returns null when nothing matches.
    */
   private ConfigureReplicationVmDisk getFirstMatchingDisk(String onDatastore, boolean usingSeeds) {
      return _replicatedDisks.stream()
         .filter((vmDisk) -> vmDisk.getUseSeeds() == usingSeeds)
         .filter((vmDisk) -> Objects.equals(onDatastore, vmDisk.getDestinationDatastoreId()))
         .findFirst()
         .orElse(null);
   }

   /**
    * Disks with no entry in the seed map keep whatever found seeds they already carried.
    */
   private void fillDisksWithPossibleSeeds() {
      _replicatedDisks.stream()
         .filter(vmDisk -> !vmDisk.getUseSeeds())
         .forEach((vmDisk) -> {
            // A fresh key is built per disk, so the match relies on VmDiskIdentifier comparing by
            // value.
            VmDiskSeedInformation vmDiskSeedInformation = _vmDisksToSeedInformation.getOrDefault(
               new VmDiskIdentifier()
                  .vmId(vmDisk.getVmDisk().getVmId())
                  .deviceKey(vmDisk.getVmDisk().getDeviceKey()),
               null);
            if (vmDiskSeedInformation != null) {
               vmDisk.setFoundSeeds(vmDiskSeedInformation.getFoundSeeds());
            }
         });
   }

   /**
    * True only for an enabled, not yet replicated disk whose found seeds are non-empty or whose
    * exact path is already used on its datastore.
    */
   private boolean shouldSetUniquePath(ConfigureReplicationVmDisk disk) {
      boolean hasFoundSeeds = CollectionUtils.isNotEmpty(disk.getFoundSeeds());

      return disk.getEnabledForReplication() &&
         !isVmDiskReplicated(disk.getVmDisk())
            && (hasFoundSeeds || getUsedPaths(disk.getDestinationDatastoreId()).
            contains(disk.getDestinationPath()));
   }

   /**
    * For the VM home, "vm1" becomes "vm1/" so the generator treats it as a folder. Forbidden
    * candidates are the datastore's used paths plus this disk's seeds; the chosen path is recorded
    * as used before it is assigned.
    */
   private void setUniquePath(ConfigureReplicationVmDisk disk) {
      VmDisk vmDisk = disk.getVmDisk();

      LOGGER.trace("Setting unique path for disk: {}, for VM: {}.", vmDisk.getDeviceKey(),
         vmDisk.getVmId());
      String destinationPath = disk.getDestinationPath();

      if (vmDisk.getIsVmHome()) {
         // if checking new path for VM home, make sure to end with '/' and treat as folder
         destinationPath = DatastorePathUtil.addPathDelimiterSuffixForFolder(
            destinationPath);
      }

      // Collect unusable paths
      // 1. Paths already used on the destination datastore
      Set<String> forbiddenPaths = new HashSet<>(getUsedPaths(
         disk.getDestinationDatastoreId()));
      // 2. Paths of seeds found for this disk
      if (disk.getFoundSeeds() != null) {
         forbiddenPaths.addAll(disk.getFoundSeeds());
      }
      forbiddenPaths = Collections.unmodifiableSet(forbiddenPaths);
      // Get a free path location
      String uniquePath = DatastorePathUtil.getUniqueFilePath(destinationPath, forbiddenPaths);
      addUsedPath(disk.getDestinationDatastoreId(), uniquePath);
      LOGGER.trace("Changing target path from: {}, to: {}.", 
         disk.getDestinationPath(), uniquePath);
      disk.setDestinationPath(uniquePath);
   }

   private Set<String> getUsedPaths(String datastoreId) {
      // The empty default is immutable and never stored, so callers may only read the result.
      return _datastoreToUsedPaths.getOrDefault(datastoreId, Collections.emptySet());
   }

   private void addUsedPath(String datastoreId, String path) {
      // Creates the set for a datastore on first use, so later lookups of that id see every path
      // added.
      _datastoreToUsedPaths.putIfAbsent(datastoreId, new HashSet<>());
      _datastoreToUsedPaths.get(datastoreId).add(path);
   }
}
