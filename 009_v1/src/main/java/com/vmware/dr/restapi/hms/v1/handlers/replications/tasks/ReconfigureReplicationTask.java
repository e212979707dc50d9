/*
 * Reconfigures an existing replication group and yields the reference of the task that the
 * reconfigure call starts. It looks up the HMS servers for the VM's source vCenter, for the target
 * vCenter and for the group, and logs the source HMS in to the target one. It then chooses the
 * group to act on: the given group, or its peer when the given group's server is not the source
 * site. Once the login, that group and two version-compatibility flags are ready, it reads the
 * group's current spec and merges the request into it through the inherited buildGroupSpec. The
 * VM-home and disk consumers overridden here fill in a VM spec from the request and the current
 * spec. For disks that were already replicated, they keep the current seeding choice.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.tasks;

import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.VrReplicationHelper;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.VirtualMachine;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.binding.hms.version.internal.version18;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReconfigureReplicationTask extends AddEditReplicationTask<ReconfigureReplicationSpec> implements ComposableTask {

   private static final Logger LOGGER = LoggerFactory.getLogger(ReconfigureReplicationTask.class);

   /**
    * Logged when the current spec cannot be read and the group ref's server GUID differs from the
    * source site UUID reported by the fetched group.
    */
   public static final String INCOMING_REPLICATION_CONFIG_IS_NA =
      "Incoming replication configuration is not available.\n\n" +
         "If the incoming replication has been force stopped, you must also force stop this one because it is no longer usable.";

   /**
    * Logged in the opposite case, when the group ref's server GUID equals the source site UUID
    * reported by the fetched group.
    */
   public static final String PEER_REPLICATION_CONFIG_IS_NA =
      "Peer replication configuration is not available.\n\n" +
         "If it has been force stopped, you must also force stop this one because it is no longer usable.";

   /**
    * Request body that buildGroupSpec merges into the group's current spec.
    */
   private final ReconfigureReplicationSpec _spec;

   private final HmsServersView _serversView;
   private final String _vmName;
   private final ManagedObjectReference _groupRef;
   private final ManagedObjectReference _vmRef;
   /**
    * GUID of the vCenter the replication targets; it selects the HMS that the source HMS logs in
    * to.
    */
   private final String _targetVcGuid;

   public ReconfigureReplicationTask(
      ManagedObjectReference groupRef,
      ReconfigureReplicationSpec spec,
      HmsServersView view,
      ManagedObjectReference vmRef,
      String vmName,
      String targetVcGuid) {
      _spec = spec;
      _serversView = view;
      _vmName = vmName;
      _groupRef = groupRef;
      _vmRef = vmRef;
      _targetVcGuid = targetVcGuid;
   }

   @Override
   public Promise<ManagedObjectReference> run() {
      // The VM ref's server GUID identifies the source vCenter, whose HMS performs the remote
      // login.
      String sourceVcGuid = _vmRef.getServerGuid();
      Promise<HmsServer> sourceHmsPromise = _serversView.getHmsByVcGuid(sourceVcGuid);
      Promise<HmsServer> targetHmsPromise = _serversView.getHmsByVcGuid(_targetVcGuid);

      // Logs the source HMS in to the target HMS. The resulting reference is never read below; the
      // login only has to complete before the reconfigure starts.
      Promise<ManagedObjectReference> remoteHmsRefPromise = sourceHmsPromise.thenCombineCompose(targetHmsPromise,
         (sourceHms, targetHms) -> {
            return TopologyUtil.loginRemoteHms(sourceHms, targetHms.guid());
         });
      // Compatibility is checked on the HMS that owns the given group ref, not on the
      // action-target group's HMS, which differs when the peer group is used.
      Promise<HmsServer> groupHmsPromise = _serversView.getHmsBy(_groupRef.getServerGuid());

      Promise<Group> groupPromise = getActionTargetGroup();

      Promise<Boolean> isV14CompatiblePromise = groupHmsPromise.thenCompose(
         hmsServer -> VrReplicationHelper.isCompatibleWith(hmsServer.service(), version14.class));
      Promise<Boolean> isV18CompatiblePromise = groupHmsPromise.thenCompose(
         hmsServer -> VrReplicationHelper.isCompatibleWith(hmsServer.service(), version18.class));

      return Promises.all(remoteHmsRefPromise, groupPromise, isV14CompatiblePromise, isV18CompatiblePromise)
         .thenCompose(resultAccessor -> {
            Group group = resultAccessor.getResult(groupPromise);

            Boolean isV14Compatible = resultAccessor.getResult(isV14CompatiblePromise);
            Boolean isV18Compatible = resultAccessor.getResult(isV18CompatiblePromise);

            // Both calls go to the action-target group. The spec result is materialized, so a
            // failed read becomes a value handled below instead of a rejection.
            FuturePromise<Group.Spec> fpCurrentSpec = new FuturePromise<>();
            group.currentSpec(fpCurrentSpec);

            FuturePromise<Group.Info> fpGroupInfo = new FuturePromise<>();
            group.getInfo(fpGroupInfo);
            return fpCurrentSpec.materialize().thenCombineCompose(fpGroupInfo, (currentSpecResult, groupInfo) -> {
               if (currentSpecResult.isSuccessful()) {
                  // buildGroupSpec needs a VC replication spec; any other spec type is reported as
                  // a generic internal server error.
                  if (!(currentSpecResult.getResult() instanceof Group.VcReplicationSpec)) {
                     return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR));
                  }
                  Group.VcReplicationSpec currentSpec = (Group.VcReplicationSpec) currentSpecResult.getResult();
                  Group.VcReplicationSpec replicationSpec = buildGroupSpec(_spec, isV14Compatible, isV18Compatible, _vmName, currentSpec);
                  FuturePromise<ManagedObjectReference> fpReconfigureTask = new FuturePromise<>();
                  // The promise completes with the reference of the reconfigure task started on
                  // the group, which run() returns.
                  group.reconfigure(replicationSpec, fpReconfigureTask);
                  return fpReconfigureTask;
               } else {
                  // A failed spec read is treated as the counterpart group being gone. A GUID
                  // mismatch selects the secondary-deleted error, otherwise the primary-deleted
                  // one; the underlying error is only logged.
                  boolean usePeerGroup = !_groupRef.getServerGuid().equals(groupInfo.getSourceSiteUuid());
                  String msg = usePeerGroup ? INCOMING_REPLICATION_CONFIG_IS_NA : PEER_REPLICATION_CONFIG_IS_NA;
                  LOGGER.warn(msg, currentSpecResult.getError());
                  return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                     usePeerGroup
                        ? RestExceptionsFactory.ERROR_CODE.RECONFIGURE_REPLICATION_SECONDARY_GROUP_DELETED
                        : RestExceptionsFactory.ERROR_CODE.RECONFIGURE_REPLICATION_PRIMARY_GROUP_DELETED));
               }
            });
         });
   }

   /**
    * Returns the group the reconfigure is sent to. If the given group's server GUID equals its own
    * source site UUID, the given stub is used as is. Otherwise a stub for its peer is created on
    * the HMS found by the peer's server GUID.
    */
   private Promise<Group> getActionTargetGroup() {
      Promise<HmsServer> groupHmsPromise = _serversView.getHmsBy(_groupRef.getServerGuid());
      Promise<Group> groupPromise = groupHmsPromise.thenApply(hms -> hms.service().createStub(_groupRef));

      return groupPromise.thenCompose(group -> {
         FuturePromise<Group.Info> fpGroupInfo = new FuturePromise<>();
         group.getInfo(fpGroupInfo);
         return fpGroupInfo.thenCompose(groupInfo -> {
            boolean useLocalGroup = _groupRef.getServerGuid().equals(groupInfo.getSourceSiteUuid());
            if (useLocalGroup) {
               return Promises.resolve(group);
            }
            ManagedObjectReference peerGroupRef = groupInfo.getPeer();
            return _serversView.getHmsBy(peerGroupRef.getServerGuid())
               .thenApply(Server::service)
               .thenApply(actionTargetHmsService -> actionTargetHmsService.createStub(peerGroupRef));
         });
      });
   }

   /**
    * Fills the VM part of the spec. The VM reference always comes from the first VM of the current
    * spec, which must therefore hold at least one VM; the storage profile always comes from the
    * request.
    */
   @Override
   protected Consumer<VirtualMachine.VcReplicationVmSpec> getVmHomeConsumer(ConfigureReplicationVmDisk vmHome, Group.VcReplicationSpec currentSpec) {
      return vcReplicationVmSpec -> {
         VirtualMachine.VcReplicationVmSpec vmSpec = currentSpec.getVms()[0];
         //set VM
         vcReplicationVmSpec.vm = vmSpec.getVm();

         //set storageProfileId
         vcReplicationVmSpec.storageProfileId = getProfileId(vmHome.getDestinationStoragePolicyId());

         //set config file location
         if (vmHome.getDestinationPath() != null) {
            // A requested path gets a folder delimiter suffix and is combined with the datastore
            // ref; without a path, the current config file location is kept.
            String vmHomeDestinationPath =
               DatastorePathUtil.addPathDelimiterSuffixForFolder(vmHome.getDestinationPath());
            vcReplicationVmSpec.configFileLocation =
               DatastorePathUtil.createDatastorePathObject(
                  VmodlTranslator.stringToMoref(vmHome.getDestinationDatastoreId()),
                  vmHomeDestinationPath);
         } else {
            vcReplicationVmSpec.configFileLocation = vmSpec.configFileLocation;
         }

         LOGGER.trace("Set VM storage policy to {}.", vcReplicationVmSpec.storageProfileId);
         LOGGER.trace("Set VM location to {}.", vcReplicationVmSpec.configFileLocation);
      };
   }

   /**
    * Only disks enabled for replication become Disk entries, each built by getDisk with a seeding
    * flag from getUseSeeds. All requested disks go to getExcludedDisks, whose boxed result is
    * unboxed into excludedDisks.
    */
   @Override
   protected Consumer<VirtualMachine.VcReplicationVmSpec> getVmDisksConsumer(
      ConfigureReplicationVmDisk vmHome, List<ConfigureReplicationVmDisk> disks, Group.VcReplicationSpec currentSpec) {
      return vcReplicationVmSpec -> {
         LOGGER.trace("Create replication spec.");
         vcReplicationVmSpec.disks =
            disks.stream().filter(ConfigureReplicationVmDisk::getEnabledForReplication)
               .map(configureReplicationVmDisk -> getDisk(vmHome, configureReplicationVmDisk, vmDisk -> getUseSeeds(vmDisk, currentSpec)))
               .toArray(Disk[]::new);
         vcReplicationVmSpec.excludedDisks = ArrayUtils.toPrimitive(getExcludedDisks(disks));
      };
   }

   /**
    * Decides the seeding flag for one requested disk by matching its device key against the first
    * VM of the current spec. Example: current disks hold key 2000 with useOfflineCopy true and
    * excluded holds 2001. A request for 2000 with useSeeds false yields true, and a request for
    * 2001 yields false.
    */
   private Boolean getUseSeeds(ConfigureReplicationVmDisk vmDisk, Group.VcReplicationSpec currentSpec) {
      int deviceKey = vmDisk.getVmDisk().getDeviceKey();
      VirtualMachine.VcReplicationVmSpec vmSpec = currentSpec.getVms()[0];
      boolean hasBeenExcluded = vmSpec.getExcludedDisks() != null && Arrays.stream(vmSpec.getExcludedDisks())
         .anyMatch(diskId -> diskId == deviceKey);

      com.vmware.vim.binding.hms.Disk replicatedVmDisk = vmSpec.getDisks() != null
         ? Arrays.stream(vmSpec.getDisks())
         .filter(replicatedDisk -> replicatedDisk.deviceKey == deviceKey)
         .findFirst()
         .orElse(null)
         : null;

      // A disk being newly added from the excluded list takes the request's choice; this check
      // comes first, so exclusion wins if a key appears in both lists.
      if (hasBeenExcluded) {
         return vmDisk.getUseSeeds();
      }

      if (replicatedVmDisk != null) {
         // An already replicated disk keeps its existing offline-copy setting, so the request
         // cannot change it.
         return replicatedVmDisk.useOfflineCopy;
      }

      // A disk found in neither list takes the request's choice.
      return vmDisk.getUseSeeds();
   }
}
