/*
 * Configures replication for a VM that has none yet. It looks up the replication servers for the
 * source and target vCenters, logs the source into the target, gets the source's replication
 * manager, and checks whether the source supports version14 and version18. When all four async
 * results are ready, it builds the group spec with no current spec, so the group is named after
 * the VM, and calls configureReplication, whose result completes the returned promise. Its
 * consumers fill the VM spec with the VM reference, home location and storage policy, then with
 * the enabled disks and the device keys of the disabled ones.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.tasks;

import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.VrReplicationHelper;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationVmDisk;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.ReplicationManager;
import com.vmware.vim.binding.hms.VirtualMachine;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.binding.hms.version.internal.version18;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only final request data; each call to run repeats all remote lookups and builds a new
 * spec.
 */
public class ConfigureReplicationTask extends AddEditReplicationTask<ConfigureReplicationSpec> implements
                                                                                              ComposableTask {
   private final static Logger LOGGER = LoggerFactory.getLogger(ConfigureReplicationTask.class);

   private final ConfigureReplicationSpec _configureReplicationSpec;
   private final HmsServersView _serversView;
   private final String _vmName;

   public ConfigureReplicationTask(ConfigureReplicationSpec configureReplicationSpec,
                                   HmsServersView serversView,
                                   String vmName) {
      _configureReplicationSpec = configureReplicationSpec;
      _serversView = serversView;
      _vmName = vmName;
   }
   @Override
   public Promise<ManagedObjectReference> run() {
      // The source vCenter guid comes from the server guid of the VM's reference, while the target
      // guid is taken directly from the request.
      String sourceVcGuid = VmodlTranslator.stringToMoref(_configureReplicationSpec.getVmId()).getServerGuid();
      String targetVcGuid = _configureReplicationSpec.getTargetVcId();

      // Each of these promises feeds several chains below, so every derived step starts from the
      // same lookup result.
      Promise<HmsServer> sourceHmsPromise = _serversView.getHmsByVcGuid(sourceVcGuid);
      Promise<HmsServer> targetHmsPromise = _serversView.getHmsByVcGuid(targetVcGuid);

      // Login needs both servers, so it waits for both and composes the login call; the resulting
      // reference becomes the first argument of configureReplication.
      Promise<ManagedObjectReference> remoteHmsRefPromise =
         sourceHmsPromise.thenCombineCompose(targetHmsPromise,
            (sourceHms, targetHms) -> TopologyUtil.loginRemoteHms(sourceHms, targetHms.guid()));

      // Fetches the source service content and wraps its replication manager reference in a stub
      // created on that same service.
      Promise<ReplicationManager> replicationManagerPromise = sourceHmsPromise.thenApply(Server::service)
                                                                              .thenCompose(service -> service.getContent()
                                                                                  .thenApply(sic ->
                                                                                      (ReplicationManager) service.createStub(sic.getReplicationManager())));
      // Both version checks run against the source server only, and their results decide which
      // optional settings buildGroupSpecSettings may write.
      Promise<Boolean> isV14CompatiblePromise = sourceHmsPromise.thenCompose(
                                                                   hmsServer -> VrReplicationHelper.isCompatibleWith((HmsService) hmsServer.service(), version14.class));
      Promise<Boolean> isV18CompatiblePromise = sourceHmsPromise.thenCompose(
                                                      hmsServer -> VrReplicationHelper.isCompatibleWith((HmsService) hmsServer.service(), version18.class));

      // Waits for all four promises, then reads each value back through the accessor by passing in
      // its own promise.
      return Promises.all(replicationManagerPromise, remoteHmsRefPromise, isV14CompatiblePromise, isV18CompatiblePromise)
         .thenCompose(resultAccessor -> {
            ReplicationManager replicationManager = resultAccessor.getResult(replicationManagerPromise);
            ManagedObjectReference remoteHmsRef = resultAccessor.getResult(remoteHmsRefPromise);
            Boolean isV14Compatible = resultAccessor.getResult(isV14CompatiblePromise);
            Boolean isV18Compatible = resultAccessor.getResult(isV18CompatiblePromise);

            // The FuturePromise is passed as the callback of configureReplication and also
            // returned, so the caller's promise completes when the manager reports the outcome.
            FuturePromise<ManagedObjectReference> fpConfigureTask = new FuturePromise<>();
            // Passing null as the current spec makes _vmName the group name and leaves the version
            // null.
            Group.VcReplicationSpec replicationSpec = buildGroupSpec(_configureReplicationSpec, isV14Compatible,
                                                               isV18Compatible, _vmName, null);
            replicationManager.configureReplication(remoteHmsRef, replicationSpec, "FAKE_LIC_ID", fpConfigureTask);
            return fpConfigureTask;
         });
   }

   /**
    * Accepts consumer's logic depending on the disk spec.
    * @see #buildGroupSpec(ConfigureReplicationSpec, boolean, boolean, String, Group.VcReplicationSpec) buildGroupSpec
    * @param vmHome VM home disk.
    * @return Consumer which configures VcReplicationVmSpec for configuring VM home replication.
    */
   @Override
   protected Consumer<VirtualMachine.VcReplicationVmSpec> getVmHomeConsumer(ConfigureReplicationVmDisk vmHome,
                                                             Group.VcReplicationSpec currentSpec) {
      return vcReplicationVmSpec ->  {
         // The VM reference is parsed from the same id that run used to find the source vCenter.
         vcReplicationVmSpec.vm = VmodlTranslator.stringToMoref(_configureReplicationSpec.getVmId());
         // The VM-level storage policy comes only from VM home's entry; a blank value gives null.
         vcReplicationVmSpec.storageProfileId = getProfileId(vmHome.getDestinationStoragePolicyId());
         // A folder delimiter suffix is added to the home path before it becomes the datastore
         // path for the config files.
         String vmHomeDestinationPath = DatastorePathUtil.addPathDelimiterSuffixForFolder(vmHome.getDestinationPath());
         vcReplicationVmSpec.configFileLocation = DatastorePathUtil.createDatastorePathObject(
            VmodlTranslator.stringToMoref(vmHome.getDestinationDatastoreId()), vmHomeDestinationPath);
         LOGGER.trace("Set VM storage policy to {}.", vcReplicationVmSpec.storageProfileId);
         LOGGER.trace("Set VM location to {}.", vcReplicationVmSpec.configFileLocation);
      };
   }

   /**
    * Accepts consumer's logic depending on the disk spec.
    * @see #buildGroupSpec(ConfigureReplicationSpec, boolean, boolean, String, Group.VcReplicationSpec) buildGroupSpec
    * @param vmHome VM home disk
    * @param disks List of ConfigureReplicationVmDisk
    * @return Consumer which configures VcReplicationVmSpec for configuring disks replication.
    */
   @Override
   protected Consumer<VirtualMachine.VcReplicationVmSpec> getVmDisksConsumer(ConfigureReplicationVmDisk vmHome,
                                                              List<ConfigureReplicationVmDisk> disks,
                                                              Group.VcReplicationSpec currentSpec) {
      return vcReplicationVmSpec -> {
         LOGGER.trace("Create replication spec.");
         // Only enabled disks become Disk entries, each taking its offline-copy choice from the
         // request's useSeeds flag. Disabled disks go to excludedDisks, so every non-home disk
         // ends up in exactly one of the two arrays.
         vcReplicationVmSpec.disks = disks.stream()
                                          .filter(ConfigureReplicationVmDisk::getEnabledForReplication)
                                          .map(configureReplicationVmDisk ->
                                                  getDisk(vmHome, configureReplicationVmDisk,
                                                          ConfigureReplicationVmDisk::getUseSeeds))
                                          .toArray(Disk[]::new);
         // ArrayUtils.toPrimitive turns the boxed device keys into the int array that the VMODL
         // field holds.
         vcReplicationVmSpec.excludedDisks = ArrayUtils.toPrimitive(getExcludedDisks(disks));
      };
   }
}
