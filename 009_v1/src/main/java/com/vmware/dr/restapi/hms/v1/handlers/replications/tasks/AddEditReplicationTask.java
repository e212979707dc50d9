/*
 * Turns a REST replication request into the VMODL group spec that is sent to the replication
 * manager. buildGroupSpec fills the group-wide settings, then splits the request's disks into the
 * VM home entry and all other disks. It asks the subclass for two consumers that fill one shared
 * per-VM spec, VM home first and disks second. Subclasses use getDisk, getExcludedDisks and
 * getProfileId inside those consumers. An optional current group spec lets an existing group keep
 * its name and version.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.tasks;

import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v1.models.VmDiskIdentifier;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v1.utils.ReplicationUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.VirtualMachine;
import com.vmware.vim.binding.pbm.profile.ProfileId;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameter ties the request model to the subclass, so buildGroupSpec and the settings
 * builder read the same spec type the subclass works with.
 */
public abstract class AddEditReplicationTask<T extends ReconfigureReplicationSpec> {
   private final static Logger LOGGER = LoggerFactory.getLogger(AddEditReplicationTask.class);

   /**
    * The returned consumer must set the VM-level fields of the per-VM spec; currentSpec may be
    * null, which buildGroupSpecSettings treats as a group that does not exist yet.
    */
   protected abstract Consumer<VirtualMachine.VcReplicationVmSpec> getVmHomeConsumer(ConfigureReplicationVmDisk vmHome,
                                                                      Group.VcReplicationSpec currentSpec);

   /**
    * The returned consumer fills the disk fields; it receives only non-home disks, plus the VM
    * home entry so that per-disk defaults such as the storage policy can fall back to it.
    */
   protected abstract Consumer<VirtualMachine.VcReplicationVmSpec> getVmDisksConsumer(ConfigureReplicationVmDisk vmHome,
                                                                       List<ConfigureReplicationVmDisk> disks,
                                                                       Group.VcReplicationSpec currentSpec);

   /**
    * Builds VcReplicationSpec for configuring replication.
    */
   protected Group.VcReplicationSpec buildGroupSpec(T spec, boolean isV14Compatible, boolean isV18Compatible,
                                              String vmName, Group.VcReplicationSpec currentSpec) {
      Group.VcReplicationSpec replicationSpec = new Group.VcReplicationSpec();
      replicationSpec.settings = buildGroupSpecSettings(spec, isV14Compatible, isV18Compatible, vmName, currentSpec);

      VirtualMachine.VcReplicationVmSpec vmSpec = new VirtualMachine.VcReplicationVmSpec();
      // The remaining list keeps every non-home disk, whether enabled or not, so the disks
      // consumer can build Disk entries and also compute the exclusions from the same list.
      ConfigureReplicationVmDisk vmHome = ReplicationsUtil.getVmHome(spec.getDisks());
      List<ConfigureReplicationVmDisk> disks = spec.getDisks()
                                                   .stream()
                                                   .filter(disk -> !disk.getVmDisk().getIsVmHome())
                                                   .collect(Collectors.toList());

      // Consumer for handling VM home
      Consumer<VirtualMachine.VcReplicationVmSpec> vmHomeConsumer = getVmHomeConsumer(vmHome, currentSpec);
      // Consumer for handling disks
      Consumer<VirtualMachine.VcReplicationVmSpec> vmDisksConsumer = getVmDisksConsumer(vmHome, disks, currentSpec);

      // Configure VM/Disk properties
      vmHomeConsumer.accept(vmSpec);
      // Both consumers write into the same vmSpec instance, with the home fields set first and the
      // disk fields second.
      vmDisksConsumer.accept(vmSpec);

      // The group always holds exactly one VM spec, the one for the single VM in the request.
      replicationSpec.vms = new VirtualMachine.VcReplicationVmSpec[] { vmSpec };
      return replicationSpec;
   }

   /**
    * Populates the Settings object for configuring replication resources in spec.
    */
   private Group.Settings buildGroupSpecSettings(T spec, boolean isV14Compatible, boolean isV18Compatible,
                                           String vmName, Group.VcReplicationSpec currentSpec) {
      Group.Settings settings = new Group.Settings();
      // Quiesce, RPO and compression are copied as given; no range checks are done here.
      settings.quiesceGuestEnabled = spec.getQuiesceEnabled();
      settings.rpo = spec.getRpo();
      settings.networkCompressionEnabled = spec.getNetworkCompressionEnabled();

      // Point-in-time retention is set only when enabled, as one tier built from the instance
      // count and days; otherwise retentionPolicy stays unset.
      if (spec.getMpitEnabled()) {
         Group.RetentionPolicy.Tier tier = ReplicationsUtil.createRetentionTier(spec.getMpitInstances(), spec.getMpitDays());
         settings.retentionPolicy = new Group.RetentionPolicy(new Group.RetentionPolicy.Tier[] { tier });
      }

      // Written only when the server supports version14 and the request asks for it, so a false
      // value is never set and the field keeps its default.
      if (isV14Compatible && spec.getAutoReplicateNewDisks()) {
         settings.autoReplicateNewDisks = spec.getAutoReplicateNewDisks();
      }

      // With a current spec, name and version come from it, so an edit keeps the group's name;
      // without one, the name is the VM name and the version is null.
      settings.name = currentSpec != null ? currentSpec.getSettings().getName() : vmName;
      settings.version = currentSpec != null ? currentSpec.getSettings().getVersion() : null;

      // The target server reference is set only when an id is supplied.
      if ( spec.getTargetReplicationServerId() !=  null) {
         settings.targetHbrServer = VmodlTranslator.stringToMoref(spec.getTargetReplicationServerId());
      }

      settings.lwdEncryptionEnabled = spec.getLwdEncryptionEnabled();

      // Same rule as for new disks: set only for version18 servers and only when requested.
      if (isV18Compatible && spec.getVmDataSetsReplicationEnabled()) {
         settings.dataSetsReplicationEnabled = spec.getVmDataSetsReplicationEnabled();
      }

      return settings;
   }

   /**
    * Populates the Disk object for configuring replication resources in spec.
    */
   protected Disk getDisk(ConfigureReplicationVmDisk vmHome,
                          ConfigureReplicationVmDisk configureReplicationVmDisk,
                          Function<ConfigureReplicationVmDisk, Boolean> useSeedOptionRetriever) {
      VmDisk vmDisk = configureReplicationVmDisk.getVmDisk();
      LOGGER.trace("Creating spec for disk: {}.", vmDisk.getDeviceKey());

      Disk disk = new Disk();
      disk.setDeviceKey(vmDisk.getDeviceKey());

      // Whether an offline copy (seed) is used is decided by the caller
      disk.useOfflineCopy = useSeedOptionRetriever.apply(configureReplicationVmDisk);

      // The destination joins the datastore reference parsed from its id string with the requested
      // path.
      disk.setDestination(DatastorePathUtil.createDatastorePathObject(
         VmodlTranslator.stringToMoref(configureReplicationVmDisk.getDestinationDatastoreId()),
         configureReplicationVmDisk.getDestinationPath()
      ));
      // The disk's own policy wins when not blank; otherwise VM home's policy is used. For
      // example, a disk policy "" with home "p1" gives ProfileId("p1"), and if both are blank,
      // getProfileId gives null.
      disk.setStorageProfileId(getProfileId(StringUtils.isNotBlank(configureReplicationVmDisk.getDestinationStoragePolicyId())
                                          ? configureReplicationVmDisk.getDestinationStoragePolicyId()
                                          : vmHome.getDestinationStoragePolicyId()));
      // The request's disk format string is mapped to the VMODL virtual disk type.
      disk.setVirtualDiskType(ReplicationUtil.getVirtualDiskType(configureReplicationVmDisk.getDestinationDiskFormat()));

      // Disk UUIDs are not validated
      disk.skipDiskUuidValidation = true;
      return disk;
   }

   /**
    * Identifies disks which should be excluded from the replication resources.
    */
   protected Integer[] getExcludedDisks(List<ConfigureReplicationVmDisk> disks) {
      // Collects the device keys of disks not enabled for replication in list order, logging each
      // at trace level; an input with no disabled disks gives an empty array.
      return disks.stream()
                 .filter(disk -> !disk.getEnabledForReplication())
                 .map(ConfigureReplicationVmDisk::getVmDisk)
                 .map(VmDiskIdentifier::getDeviceKey)
                 .collect(Collectors.collectingAndThen(Collectors.toList(), deviceKeys -> {
                    deviceKeys.forEach(deviceKey -> LOGGER.trace("Excluding disk: {}.", deviceKey));
                    return deviceKeys;
                 }))
                 .toArray(new Integer[0]);
   }

   /**
    * Transform StorageProfileId to ProfileId
    * @param profileId storage profile id
    * @return ProfileId object
    */
   protected ProfileId getProfileId(String profileId) {
      // Null, empty or whitespace ids map to null, so the spec carries no profile rather than an
      // empty one.
      return StringUtils.isBlank(profileId) ? null : new ProfileId(profileId);
   }
}
