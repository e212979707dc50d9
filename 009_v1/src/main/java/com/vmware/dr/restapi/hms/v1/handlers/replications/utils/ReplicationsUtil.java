/*
 * Static helpers that turn HMS replication group data into REST models and check REST replication
 * requests before they reach HMS. Read paths take a Group.ExtendedInfo, ReplicationTabularInfo or
 * progress result and fill ReplicationInfo, CompoundReplicationStatus or SyncProgressData, mapping
 * missing optional settings to false or zero. Validation of specs and pairings throws
 * RestExceptionsFactory exceptions synchronously, while datastore accessibility, group existence
 * and extended info lookups are asynchronous and return Promises. HMS stores MPIT retention as a
 * tier of granularity minutes and slots, and createRetentionTier, calcMpitInstances and
 * calcMpitDays convert between that tier and instances per day and days.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.utils;

import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationAvailabilityHelper.ReplicationAction;
import com.vmware.dr.restapi.hms.v1.models.CompoundReplicationStatus;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfo;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfoConfigurationError;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfoLastGroupError;
import com.vmware.dr.restapi.hms.v1.models.ReplicationStatus;
import com.vmware.dr.restapi.hms.v1.models.SyncProgressData;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.GroupInstance;
import com.vmware.vim.binding.hms.ReplicationTabularInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils.isObjectPartOfServer;
import static com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils.isVcPartOfPairing;
import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE.*;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class ReplicationsUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(ReplicationsUtil.class);
   /**
    * Suffix on the group managed object value that isIncomingRepl uses to tell the secondary side
    * of a robo replication, where site UUIDs alone cannot.
    */
   private static final String ROBO_SECONDARY_SUFFIX = "_SECONDARY";
   /**
    * 1440; the numerator for converting between MPIT instances per day and tier granularity
    * minutes.
    */
   private static final int MINUTES_PER_DAY = 60 * 24;

   //The default value 0 is used when not V14 compatible
   public static long getRpo(ReplicationTabularInfo tabInfo, boolean isV14Compatible) {
      // tabInfo's RPO is read only in V14-compatible mode, so getRpo is never called on it
      // otherwise.
      return isV14Compatible ? tabInfo.getRpo() : 0;
   }

   public static ManagedObjectReference getSourceVcRef(ReplicationTabularInfo info) {
      // Casts to VcSite, so a source site of any other ReplicationTabularInfo site type throws
      // ClassCastException; the target and site-name getters below follow the same rule.
      return ((ReplicationTabularInfo.VcSite) info.sourceSite).getVc();
   }

   public static ManagedObjectReference getTargetVcRef(ReplicationTabularInfo info) {
      return ((ReplicationTabularInfo.VcSite) info.targetSite).getVc();
   }

   /**
    * Wraps the error in a runtime exception carrying the localized cannot-collect-replications
    * message, logs it and throws it, so this never returns normally and can end a failure branch.
    */
   public static void logAndThrow(Exception error) {
      RuntimeException re = ExceptionUtil.getRuntimeException(HmsL10N.localize("replications.cannotCollectReplications"),
            error);
      LOGGER.error("Error while getting replications list.", re);
      throw re;
   }

   public static String getSourceSiteName(ReplicationTabularInfo info) {
      return ((ReplicationTabularInfo.VcSite) info.sourceSite).getSiteName();
   }

   public static String getTargetSiteName(ReplicationTabularInfo info) {
      return ((ReplicationTabularInfo.VcSite) info.targetSite).getSiteName();
   }

   public static boolean isOutgoingRepl(HmsServer server, Group.ExtendedInfo extendedInfo) {
      // Compares only the source site UUID, so a robo group whose source equals the server GUID
      // counts as outgoing whatever its group value suffix.
      return extendedInfo.getSourceSiteUuid().equals(server.guid());
   }

   public static boolean isIncomingRepl(HmsServer server, Group.ExtendedInfo extendedInfo) {
      // Robo groups have equal source and destination UUIDs, so the destination comparison cannot
      // separate the two sides and the group value suffix decides instead. Example: a robo group
      // value ending in _SECONDARY is incoming, one without it is not, regardless of which server
      // asks.
      if (isRoboReplication(extendedInfo)) {
         // HBR sets source and destination hbr id to be same VC uuid for robo pairing also.
         if (extendedInfo.getGroup().getValue().endsWith(ROBO_SECONDARY_SUFFIX)) {
            return true;
         }
         return false;
      } else {
         return extendedInfo.getDestinationSiteUuid().equals(server.guid());
      }
   }

   public static void validateReplicationIsFromPairing(HmsPairSetup pairSetup, Group.Info groupInfo) {
      // Both object overloads reduce to GUID strings and delegate to the String version, which
      // holds the actual rules.
      validateReplicationIsFromPairing(pairSetup.server().guid(), pairSetup.pairServerGuid(), groupInfo);
   }

   public static void validateReplicationIsFromPairing(HmsServer server, HmsServer pairServer, Group.Info groupInfo) {
      validateReplicationIsFromPairing(server.guid(), pairServer.guid(), groupInfo);
   }

   /**
    * Copies every detail field from the HMS extended info onto detailsData in place. The
    * configuration and recovery state mappings throw IllegalArgumentException on an unmapped
    * value, and because they run late, fields set before them stay written on detailsData when
    * that happens.
    */
   public static void updateExtendedInfoDetails(ReplicationInfo detailsData, Group.ExtendedInfo extGroupInfo) {
      detailsData.setConfigurationError(getConfigurationError(extGroupInfo.getConfigurationError()));
      detailsData.setLastGroupError(getLastGroupError(extGroupInfo.getLastGroupError()));
      detailsData.setRecoveryError(extGroupInfo.getRecoveryError() != null ?
                                      extGroupInfo.getRecoveryError().getLocalizedMessage() : null);
      detailsData.setTargetReplicationServerUuid(getHbrUuid(extGroupInfo));
      GroupInstance instance = extGroupInfo.getInstance();
      // With no instance, last sync time becomes the epoch and duration and size become 0, so a
      // group that never transferred still gets values.
      detailsData.setLastSyncTime(instance != null ? instance.getTransferStartTime().getTime() : new Date(0));
      detailsData.setLastSyncDuration(instance != null ? instance.getTransferSeconds() : 0L);
      detailsData.setLastSyncSize(instance != null ? instance.getTransferBytes() : 0L);
      detailsData.setRecoverySolution(getRecoverySolution(extGroupInfo));
      detailsData.setCurrentRpoViolation(extGroupInfo.getCurrentRpoViolation());
      detailsData.setQuiescingEnabled(isQuiescingEnabled(extGroupInfo));
      detailsData.setNetworkCompressionEnabled(isNetworkCompressionEnabled(extGroupInfo));
      detailsData.setEncryptionEnabled(isEncryptionEnabled(extGroupInfo));
      detailsData.setMpitEnabled(isMpitEnabled(extGroupInfo));
      detailsData.setMpitInstances(getMpitInstances(extGroupInfo));
      detailsData.setMpitDays(getMpitDays(extGroupInfo));
      detailsData.setAutoReplicateNewDisksEnabled(getAutoReplicateNewDisksEnabled(extGroupInfo));
      detailsData.setConfigurationState(calculateConfigurationState(extGroupInfo));
      detailsData.setRecoveryState(calculateRecoveryState(extGroupInfo));
      // A null data-sets flag counts as false; the field is unboxed only after the null check has
      // passed.
      detailsData.setVmDataSetsReplicationEnabled(extGroupInfo.getSettings().getDataSetsReplicationEnabled() != null &&
                                                  extGroupInfo.getSettings().dataSetsReplicationEnabled);
   }


   /**
    * Reads only the first keyed value of the progress result. A failed promise and a per-entry
    * fault both throw after logging, while an empty array or an entry with neither fault nor value
    * return null, so callers must treat null as no progress available.
    */
   public static SyncProgressData getSyncProgress(PromiseResult<Group.ProgressInfoKeyedValue[]> promiseResult) {
      SyncProgressData result = new SyncProgressData();
      if (!promiseResult.isSuccessful()) {
         RuntimeException exception = Exceptions.getRuntimeException(promiseResult.getError());
         LOGGER.error("Could not get sync progress.", exception);
         throw exception;
      }
      Group.ProgressInfoKeyedValue[] progressInfos = promiseResult.getResult();
      if (progressInfos == null || progressInfos.length == 0) {
         LOGGER.warn("HMS returned null replica sync progress");
         return null;
      }
      Group.ProgressInfoKeyedValue progressInfo = progressInfos[0];
      if (progressInfo.fault != null) {
         Exception fault = progressInfo.fault;
         LOGGER.error("HMS failed to return replica sync progress", fault);
         throw Exceptions.getRuntimeException(fault);
      }
      if (progressInfo.value == null) {
         LOGGER.warn("HMS returned replica sync progress with null value and null fault");
         return null;
      }
      // Checksum byte counts may be null and become 0, while progress and transfer fields are
      // copied as they are.
      result.setProgress(progressInfo.value.progress);
      result.setChecksumCurrent(nullToZero(progressInfo.value.checksumComparedBytes));
      result.setChecksumTotal(nullToZero(progressInfo.value.checksumTotalBytes));
      result.setTransferredCurrent(progressInfo.value.bytesTransferred);
      result.setTransferredTotal(progressInfo.value.bytesToTransfer);
      return result;
   }

   /**
    * Progress is wanted only in the three syncing states; valueOf throws IllegalArgumentException
    * if the status string names no Group.Status constant.
    */
   public static boolean shouldGetSyncProgress(Group.ExtendedInfo info) {
      Group.Status status = Group.Status.valueOf(info.getStatus());
      return status == Group.Status.sync
            || status == Group.Status.fullSync
            || status == Group.Status.initialFullSync;
   }

   /**
    * Returns null for no error; otherwise message is the error's localized message and details is
    * its cause's localized message, or null without a cause. getConfigurationError builds the same
    * shape for configuration errors.
    */
   private static ReplicationInfoLastGroupError getLastGroupError(Exception lastGroupError) {
      return lastGroupError != null ?
                   (ReplicationInfoLastGroupError) new ReplicationInfoLastGroupError()
                         .message(lastGroupError.getLocalizedMessage())
                         .details(lastGroupError.getCause() != null ? lastGroupError.getCause().getLocalizedMessage() : null) :
                   null;
   }

   private static ReplicationInfoConfigurationError getConfigurationError(Exception configurationError) {
      return configurationError != null ?
                   (ReplicationInfoConfigurationError) new ReplicationInfoConfigurationError()
                         .message(configurationError.getLocalizedMessage())
                         .details(configurationError.getCause() != null ? configurationError.getCause().getLocalizedMessage() : null) :
                   null;
   }

   private static UUID getHbrUuid(Group.ExtendedInfo extGroupInfo) {
      // No HBR gives null; a UUID string that UUID.fromString cannot parse throws
      // IllegalArgumentException.
      return extGroupInfo.getHbr() != null ? UUID.fromString(extGroupInfo.getHbr().getUuid()) : null;
   }

   private static String getRecoverySolution(Group.ExtendedInfo extInfo) {
      return extInfo.getRecoverySolution();
   }

   private static boolean isQuiescingEnabled(Group.ExtendedInfo extInfo) {
      return extInfo.getSettings().isQuiesceGuestEnabled();
   }

   private static boolean isNetworkCompressionEnabled(Group.ExtendedInfo extInfo) {
      return extInfo.getSettings().isNetworkCompressionEnabled();
   }

   private static boolean isEncryptionEnabled(Group.ExtendedInfo extInfo) {
      // Settings flags held as Boolean default to false when null, here and in
      // getAutoReplicateNewDisksEnabled.
      return extInfo.getSettings().getLwdEncryptionEnabled() != null ?
                   extInfo.getSettings().getLwdEncryptionEnabled() : false;
   }

   private static boolean getAutoReplicateNewDisksEnabled(Group.ExtendedInfo extInfo) {
      Boolean value = extInfo.getSettings().autoReplicateNewDisks;
      return value != null ? value : false;
   }

   private static ReplicationInfo.ConfigurationStateEnum calculateConfigurationState(Group.ExtendedInfo extGroupInfo) {
      // A null from fromValue means the HMS value has no REST counterpart; throwing here keeps
      // updateExtendedInfoDetails from storing a null state. calculateRecoveryState applies the
      // same rule to the recovery state.
      ReplicationInfo.ConfigurationStateEnum configurationState = ReplicationInfo.ConfigurationStateEnum.fromValue(extGroupInfo.getConfigurationState());
      if (configurationState == null) {
         throw new IllegalArgumentException("ConfigurationState");
      }
      return configurationState;
   }

   private static ReplicationInfo.RecoveryStateEnum calculateRecoveryState(Group.ExtendedInfo extGroupInfo) {
      ReplicationInfo.RecoveryStateEnum state = ReplicationInfo.RecoveryStateEnum.fromValue(extGroupInfo.getRecoveryState());
      if (state == null) {
         throw new IllegalArgumentException("ConfigurationState");
      }
      return state;
   }

   public static boolean isRoboReplication(Group.Info groupInfo) {
      // Robo means both ends are the same site; Objects.equals also treats two null UUIDs as
      // equal. A null groupInfo fails Validate.notNull with IllegalArgumentException.
      Validate.notNull(groupInfo, "Replication group info is not provided");
      return Objects.equals(groupInfo.getSourceSiteUuid(), groupInfo.getDestinationSiteUuid());
   }

   public static Promise<Boolean> groupExists(ManagedObjectReference groupRef, HmsServersView hmsServerView) {
      LOGGER.trace("Check that group exists for {}.", groupRef);
      // A null reference resolves FALSE without contacting HMS.
      if (groupRef == null) {
         return Promises.resolve(FALSE);
      }

      // Finds the HMS server owning the reference's server GUID and asks it for the group info; a
      // failure to find the server is not mapped here and passes through the returned promise.
      return hmsServerView.getHmsBy(groupRef.getServerGuid())
            .thenCompose(hmsServer -> {
               FuturePromise<Group.Info> groupInfoPromise = new FuturePromise<>();
               Group group = hmsServer.service().createStub(groupRef);
               group.getInfo(groupInfoPromise);
               // materialize turns the getInfo outcome into a result object, so any getInfo
               // failure resolves FALSE rather than rejecting.
               return groupInfoPromise.materialize()
                     .thenApply(groupInfoResult -> {
                        if (groupInfoResult.isSuccessful()) {
                           LOGGER.trace("Group found for {}.", groupRef);
                           return TRUE;
                        } else {
                           LOGGER.trace("Group not found for {}.", groupRef);
                           return FALSE;
                        }
                     });
            });
   }

   public static Promise<Group.ExtendedInfo> getGroupExtendedInfo(final ManagedObjectReference groupRef,
         final HmsService hmsService) {
      FuturePromise<Group.ExtendedInfo> groupExtInfoPromise = new FuturePromise<>();
      Group group = hmsService.createStub(groupRef);
      group.getExtendedInfo(groupExtInfoPromise);
      // A missing group (ManagedObjectNotFound) becomes a localized resource-not-found exception
      // naming the group value; any other error is passed on unchanged and success passes through.
      return groupExtInfoPromise.materialize()
            .thenCompose(groupExtInfoResult -> {
               if (groupExtInfoResult.isSuccessful()) {
                  return Promises.resolve(groupExtInfoResult.getResult());
               } else if (groupExtInfoResult.getError() instanceof ManagedObjectNotFound) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException(HmsL10N.localize("replicationError.group.not.found", groupRef.getValue())));
               } else {
                  return Promises.reject(groupExtInfoResult.getError());
               }
            });
   }

   /**
    * Throws resource-not-found unless the group's source and destination both belong to the local
    * or remote server. Example: local A, remote B, source A, destination C fails the destination
    * check. Robo groups must also come from a self pairing (local equals remote) whose GUID is the
    * source site.
    */
   public static void validateReplicationIsFromPairing(String localServerGuid, String remoteServerGuid, Group.Info groupInfo) {
      if (isRoboReplication(groupInfo)) {
         if (!localServerGuid.equals(remoteServerGuid)) {
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
         if (!groupInfo.getSourceSiteUuid().equals(localServerGuid)) {
            throw RestExceptionsFactory.getResourceNotFoundException();
         }
      }

      // Either end may be local or remote, so both outgoing and incoming replications of the pair
      // pass.
      if (!groupInfo.getSourceSiteUuid().equals(localServerGuid)
            && !groupInfo.getSourceSiteUuid().equals(remoteServerGuid)) {
         //Replication is not configured for VM either on source VC or remote paired VC, return 404 to UI
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      if (!groupInfo.getDestinationSiteUuid().equals(localServerGuid)
            && !groupInfo.getDestinationSiteUuid().equals(remoteServerGuid)) {
         //Replication is not configured for VM either on source VC or remote paired VC, return 404 to UI
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
   }

   /**
    * Checks run in a fixed order and stop at the first failure, each throwing bad request with its
    * own error code: target VC and VM pairing, MPIT limits, per-disk checks, VM home rules, seed
    * and path consistency, then the target replication server.
    */
   public static void validateReconfigureReplicationSpec(ReconfigureReplicationSpec spec,
                                                         HmsPairSetup pairSetup,
                                                         String targetVcId,
                                                         ManagedObjectReference vmRef) {
      if (!isVcPartOfPairing(targetVcId, pairSetup)) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_TARGET_VC_NOT_PART_OF_PAIRING);
      }

      if (!isVcPartOfPairing(vmRef.getServerGuid(), pairSetup)) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_NOT_PART_OF_PAIRING);
      }

      // In a self pairing source and target VC are the same, so only then may the VM sit on the
      // target VC.
      if (!pairSetup.isSelfPair() && vmRef.getServerGuid().equals(targetVcId)) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_IS_ON_TARGET_VC);
      }

      // Both MPIT values must be positive and their product may not exceed 3600 / 150, which is 24
      // in integer arithmetic. Example: 2 days at 12 instances gives 24 and passes; 5 days at 5
      // instances gives 25 and is rejected with 25 in the error.
      if (spec.getMpitEnabled()) {
         int mpitDays = spec.getMpitDays();
         int mpitInstances = spec.getMpitInstances();

         if (mpitDays <= 0 || mpitInstances <= 0) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_INVALID_MPIT_SETTINGS);
         }

         int allMpitInstances = mpitDays * mpitInstances;
         if (allMpitInstances > 3600 / 150) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_TOO_MANY_MPIT_INSTANCES,
                                                               allMpitInstances);
         }
      }

      // First disk pass: each destination datastore must belong to the target VC, each disk must
      // belong to the VM being validated, and a disk excluded from replication may not ask for
      // seeds.
      for (ConfigureReplicationVmDisk disk : spec.getDisks()) {
         if (!isObjectPartOfServer(VmodlTranslator.stringToMoref(disk.getDestinationDatastoreId()), targetVcId)) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DESTINATION_DATASTORE_NOT_ON_TARGET_VC);
         }

         if (!VmodlTranslator.stringToMoref(disk.getVmDisk().getVmId()).equals(vmRef)) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DISK_NOT_PART_OF_VM);
         }

         if (!disk.getEnabledForReplication() && disk.getUseSeeds()) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DISK_NOT_ENABLED_FOR_REPLICATION_BUT_TRYING_TO_USE_SEEDS, disk.getVmDisk().getLabel());
         }
      }

      // The VM home entry must exist, be replicated, not seeded and have no destination path;
      // getVmHome picks the first disk flagged as VM home, so only that entry is checked.
      ConfigureReplicationVmDisk vmHomeDisk = getVmHome(spec.getDisks());
      if (vmHomeDisk == null) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_HOME_NOT_FOUND_IN_DISKS);
      }

      if (!vmHomeDisk.getEnabledForReplication()) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_HOME_NOT_ENABLED_FOR_REPLICATION);
      }

      if (vmHomeDisk.getUseSeeds()) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_HOME_USE_SEEDS_TRUE);
      }

      if (vmHomeDisk.getDestinationPath() != null) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_VM_HOME_NOT_NULL_DESTINATION_PATH);
      }

      // Second pass ties seeds to paths: a seeded disk needs a non-blank destination path and an
      // unseeded disk needs a null one, so an empty string path without seeds is rejected too. The
      // error carries the disk device key.
      for (ConfigureReplicationVmDisk disk : spec.getDisks()) {
         if (disk.getUseSeeds() && StringUtils.isBlank(disk.getDestinationPath())) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DESTINATION_DATASTORE_NOT_SPECIFIED_WITH_USE_SEED
                     , String.valueOf(disk.getVmDisk().getDeviceKey()));
         }

         if (!disk.getUseSeeds() && disk.getDestinationPath() != null) {
            throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DESTINATION_DATASTORE_SPECIFIED_WITH_NO_USE_SEED
                     , String.valueOf(disk.getVmDisk().getDeviceKey()));
         }
      }

      // The target HMS server is the local one when its VC is the target VC, otherwise the pair
      // server; a requested replication server must belong to that server GUID, and null skips the
      // check.
      String targetHmServerGuid = pairSetup.server().vc().guid().equals(targetVcId) ?
                                                                                  pairSetup.server().guid() :
                                                                                  pairSetup.pairServerGuid();

      if (spec.getTargetReplicationServerId() != null
            && !targetHmServerGuid.equals(VmodlTranslator.stringToMoref(spec.getTargetReplicationServerId()).getServerGuid())) {
         throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_TARGET_HBR_NOT_PART_OF_PAIRING);
      }
   }

   public static Promise<Void> validateDestinationDatastores(ReconfigureReplicationSpec spec, final ServersView view) {
      // Wraps the single spec in a list so both overloads share one accessibility check.
      return validateDestinationDatastores(List.of(spec), view);
   }

   public static Promise<Void> validateDestinationDatastores(List<? extends ReconfigureReplicationSpec> specs, final ServersView view) {
      // Collects destination datastores of all disks of all specs into a set, so a datastore named
      // by several disks is checked once.
      Set<ManagedObjectReference> datastores = specs.stream()
            .flatMap(spec -> spec.getDisks().stream())
            .map(ConfigureReplicationVmDisk::getDestinationDatastoreId)
            .map(VmodlTranslator::stringToMoref)
            .collect(Collectors.toSet());

      // Resolves null when the inaccessible collection is empty or null; otherwise throws bad
      // request from inside the continuation, reusing the not-on-target-VC error code.
      return RequestValidationUtils.checkDatastoresAccessible(datastores, view)
            .thenApply(nonAccessibleDatastores -> {
               if (CollectionUtils.isEmpty(nonAccessibleDatastores)) {
                  return null;
               } else {
                  throw RestExceptionsFactory.getBadRequestException(CONFIGURE_REPLICATION_DESTINATION_DATASTORE_NOT_ON_TARGET_VC);
               }
            });
   }

   public static void validateConfigureReplicationSpec(ConfigureReplicationSpec spec, HmsPairSetup pairSetup) {
      // Configure uses the reconfigure rules, taking target VC and VM from the spec itself after
      // converting the VM id string to a reference.
      validateReconfigureReplicationSpec(spec,
                                         pairSetup,
                                         spec.getTargetVcId(),
                                         VmodlTranslator.stringToMoref(spec.getVmId()));
   }

   public static void validateReplicationActionIsAvailable(ReplicationAction replicationAction,
                                                           ReplicationStatus replicationStatus) {
      boolean isActionAvailable = ReplicationAvailabilityHelper.getReplicationAvailability(replicationAction, replicationStatus);
      // An unavailable action is reported as an internal server error with
      // REPLICATION_ACTION_NOT_AVAILABLE, not as a bad request.
      if (!isActionAvailable) {
         throw RestExceptionsFactory.getInternalServerErrorException(REPLICATION_ACTION_NOT_AVAILABLE);
      }
   }

   public static ConfigureReplicationVmDisk getVmHome(List<ConfigureReplicationVmDisk> vmDisks) {
      // Returns the first disk flagged as VM home; none, or an empty list, gives null, which
      // validateReconfigureReplicationSpec turns into bad request.
      for (ConfigureReplicationVmDisk vmDisk : vmDisks) {
         if (vmDisk.getVmDisk().getIsVmHome()) {
            return vmDisk;
         }
      }
      return null;
   }

   private static boolean isMpitEnabled(Group.ExtendedInfo extInfo) {
      // MPIT counts as enabled when the retention policy has at least one tier; only tier 0 is
      // ever read, through getMpitTier.
      return (extInfo.getSettings().retentionPolicy != null
            && extInfo.getSettings().retentionPolicy.tiers != null
            && extInfo.getSettings().retentionPolicy.tiers.length > 0);
   }

   private static int getMpitInstances(Group.ExtendedInfo extInfo) {
      return isMpitEnabled(extInfo) ? calcMpitInstances(getMpitTier(extInfo)) : 0;
   }

   private static int getMpitDays(Group.ExtendedInfo extInfo) {
      return isMpitEnabled(extInfo) ? calcMpitDays(getMpitTier(extInfo)) : 0;
   }

   private static int calcMpitInstances(Group.RetentionPolicy.Tier tier) {
      // Reverses createRetentionTier: granularity minutes map back to instances per day, and
      // calcMpitDays divides slots by that. Example: 360 minutes and 12 slots give 1440 / 360 = 4
      // instances and 12 / 4 = 3 days.
      return calcMpitGranularity(tier.granularityMinutes);
   }

   private static int calcMpitDays(Group.RetentionPolicy.Tier tier) {
      return tier.numSlots / calcMpitGranularity(tier.granularityMinutes);
   }

   /**
    * Example: 4 instances for 3 days gives granularityMinutes 1440 / 4 = 360 and numSlots 12.
    * Integer division rounds granularity down, so 7 instances gives 205 minutes, which still reads
    * back as 1440 / 205 = 7.
    */
   public static Group.RetentionPolicy.Tier createRetentionTier(int instances, int days) {
      Group.RetentionPolicy.Tier tier = new Group.RetentionPolicy.Tier();
      tier.granularityMinutes = calcMpitGranularity(instances);
      tier.numSlots = instances * days;
      return tier;
   }

   private static Group.RetentionPolicy.Tier getMpitTier(Group.ExtendedInfo extInfo) {
      return extInfo.getSettings().retentionPolicy.tiers[0];
   }

   /**
    * HBR accepts number of snapshot as number of minutes, we store number of instances of mpit in a day
    */
   public static int calcMpitGranularity(int instancesOrMinutes) {
      // One division serves both ways, since 1440 / x maps instances per day to minutes between
      // them and minutes back to instances. A zero argument throws ArithmeticException;
      // validateReconfigureReplicationSpec rejects non-positive MPIT values in specs.
      return MINUTES_PER_DAY / instancesOrMinutes;
   }

   public static CompoundReplicationStatus getStatus(ReplicationTabularInfo info) {
      return getStatus(info.getStatus(), info.getCurrentRpoViolation());
   }

   public static CompoundReplicationStatus getStatus(String status, long rpoViolation) {
      // valueOf throws IllegalArgumentException for a status string with no Group.Status constant;
      // any positive violation counts as an RPO violation, zero or negative does not.
      Group.Status groupStatus = Group.Status.valueOf(status);
      boolean hasRpoViolation = rpoViolation > 0;

      return calculateCompoundStatus(groupStatus, hasRpoViolation);
   }

   private static CompoundReplicationStatus calculateCompoundStatus(Group.Status status, boolean hasRpoViolation) {
      // OK, error, fullSync, notActive and sync have separate RPO-violation statuses chosen when
      // the flag is set; every other state keeps its own status and carries the flag only in
      // rpoViolation. Example: sync with violation 30 gives SYNC_RPO_VIOLATION and true, paused
      // with 30 gives PAUSED and true.
      switch (status) {
         case configuring:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.CONFIGURING)
                  .rpoViolation(hasRpoViolation);
         case error:
            return hasRpoViolation ? new CompoundReplicationStatus()
                  .status(ReplicationStatus.ERROR_RPO_VIOLATION)
                  .rpoViolation(true) : new CompoundReplicationStatus()
                  .status(ReplicationStatus.ERROR)
                  .rpoViolation(false);
         case fullSync:
            return hasRpoViolation ? new CompoundReplicationStatus()
                  .status(ReplicationStatus.FULL_SYNC_RPO_VIOLATION)
                  .rpoViolation(true) : new CompoundReplicationStatus()
                  .status(ReplicationStatus.FULL_SYNC)
                  .rpoViolation(false);
         case initialFullSync:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.INITIAL_FULL_SYNC)
                  .rpoViolation(hasRpoViolation);
         case moving:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.MOVING)
                  .rpoViolation(hasRpoViolation);
         case notActive:
            return hasRpoViolation ? new CompoundReplicationStatus()
                  .status(ReplicationStatus.NOT_ACTIVE_RPO_VIOLATION)
                  .rpoViolation(true) : new CompoundReplicationStatus()
                  .status(ReplicationStatus.NOT_ACTIVE)
                  .rpoViolation(false);
         case OK:
            return hasRpoViolation ? new CompoundReplicationStatus()
                  .status(ReplicationStatus.RPO_VIOLATION)
                  .rpoViolation(true) : new CompoundReplicationStatus()
                  .status(ReplicationStatus.OK)
                  .rpoViolation(false);
         case paused:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.PAUSED)
                  .rpoViolation(hasRpoViolation);
         case sync:
            return hasRpoViolation ? new CompoundReplicationStatus()
                  .status(ReplicationStatus.SYNC_RPO_VIOLATION)
                  .rpoViolation(true) : new CompoundReplicationStatus()
                  .status(ReplicationStatus.SYNC)
                  .rpoViolation(false);
         case unknown:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.UNKNOWN)
                  .rpoViolation(hasRpoViolation);
         case recovering:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.RECOVERING)
                  .rpoViolation(hasRpoViolation);
         case recovered:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.RECOVERED)
                  .rpoViolation(hasRpoViolation);
         case diskResizing:
            return new CompoundReplicationStatus()
                  .status(ReplicationStatus.DISK_RESIZING)
                  .rpoViolation(hasRpoViolation);
         default:
            // A Group.Status constant without a case here throws IllegalArgumentException, so a
            // new HMS state needs a case before it can be reported.
            throw new IllegalArgumentException("status");
      }
   }

   private static long nullToZero(Long value) {
      // Null becomes 0 so missing checksum counters read as no bytes.
      return value == null ? 0 : value;
   }
}
