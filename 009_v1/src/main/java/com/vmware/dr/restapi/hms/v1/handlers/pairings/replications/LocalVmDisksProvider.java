/*
 * Builds the list of disk entries for one local VM that the replication UI shows: a VM home entry
 * followed by one entry per virtual disk, each with its source datastore path, source storage
 * policy, controller and whether it can be replicated. getLocalVmDisks starts four asynchronous
 * lookups at once and joins them in getData. The lookups are the VM's name and committed storage
 * from the property collector, the VM storage data, the SPBM storage policy assignments, and NVMe
 * capability between the source and target sites. Policy assignments come from SPBM rollup
 * compliance results, which are split into VM home and per-disk entries. A failed NVMe lookup
 * becomes false instead of failing the request.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.hms.v2.handlers.datastores.DatastoreUtil;
import com.vmware.dr.restapi.hms.v2.handlers.datastores.VmStorageData;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.VrReplicationHelper;
import com.vmware.dr.restapi.hms.v1.models.DatastorePathData;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.utils.DatastorePathUtil;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.PbmUtil;
import com.vmware.dr.restapi.hms.v1.utils.ReplicationUtil;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ReplicationCapabilities;
import com.vmware.vim.binding.hms.remote.RemoteSite;
import com.vmware.vim.binding.hms.version.version16;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.compliance.ComplianceManager;
import com.vmware.vim.binding.pbm.compliance.RollupComplianceResult;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualNVMEController;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalVmDisksProvider {
   /**
    * Per-VM result of the compliance lookup. homeStoragePolicy stays null when no VM home result
    * was found. Disk keys are parsed from compliance entity keys, and a value can be null when the
    * profile id was not in the resolved profile map.
    */
   private static class VmStoragePolicyAssignment {
      Profile homeStoragePolicy;
      // disk key vs storage policy
      Map<Integer, Profile> disks = new HashMap<>();
   }

   private static final Logger LOGGER =
      LoggerFactory.getLogger(LocalVmDisksProvider.class);
   /**
    * Used as a localization key; the localized text is shown as the policy name whenever no policy
    * assignment is found.
    */
   public static final String DS_DEFAULT_POLICY_ID = "dsbrowser.defaultStoragePolicy";

   private final HmsServersView _view;
   private final ManagedObjectReference _vmRef;
   private final HmsServer _hmsServer;
   private final HmsPairSetup _pairSetup;

   /**
    * Constructor.
    * @param view view
    * @param hmsServer HMS server
    * @param pairSetup HMS pair setup
    * @param vmRef VM reference
    */
   public LocalVmDisksProvider(
      HmsServersView view,
      HmsServer hmsServer,
      HmsPairSetup pairSetup,
      ManagedObjectReference vmRef) {
      // Validate.notNull throws IllegalArgumentException, so a provider can never be built with a
      // null collaborator and later methods do not null-check these fields.
      Validate.notNull(view, "view");
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(hmsServer, "server");
      Validate.notNull(pairSetup, "pairSetup");
      this._view = view;
      this._vmRef = vmRef;
      this._hmsServer = hmsServer;
      this._pairSetup = pairSetup;
   }

   /**
    * Get the target location data for the provided VM.
    * @return data
    */
   public Promise<List<VmDisk>> getLocalVmDisks() {
      final String sourceVcGuid = _vmRef.getServerGuid();
      // Picks the other side of the pair. If the VM's vCenter is the HMS server's own vCenter, the
      // target is the paired vCenter; otherwise the HMS server's vCenter is the target. For
      // example, a VM on A with HMS on A paired to B gives target B, and a VM on B gives target A.
      final String targetVcGuid = sourceVcGuid.equals(_hmsServer.vc().guid()) ?
         _pairSetup.pairVcGuid(): _hmsServer.vc().guid();

      // All four promises are created before the join, so the lookups run concurrently rather than
      // one after another.
      Promise<PcResult> vmsDataPromise = getVmsData();
      Promise<VmStorageData> vmStorageDataPromise = DatastoreUtil
         .getVmStorageData(_vmRef, _view);
      Promise<VmStoragePolicyAssignment> storagePolicyData =
         getStoragePolicyData();
      Promise<Boolean> nvmeDiskControllerSupported =
         getNvmeSupport(sourceVcGuid, targetVcGuid);

      // getData runs only after all four lookups complete. The NVMe promise already turns its own
      // failures into false, so it never makes the join fail.
      return Promises
         .all(vmsDataPromise, vmStorageDataPromise, storagePolicyData,
            nvmeDiskControllerSupported).thenApply(resultAccessor ->
            getData(resultAccessor.getResult(vmsDataPromise),
               resultAccessor.getResult(vmStorageDataPromise),
               resultAccessor.getResult(storagePolicyData),
               resultAccessor.getResult(nvmeDiskControllerSupported)));
   }

   private Promise<PcResult> getVmsData() {
      // skip is false and no traversal spec is given, so only the VM itself is read; its MoRef in
      // the PcResult drives the loop in getData.
      PropertyCollector.ObjectSpec objectSpecs =
         new PropertyCollector.ObjectSpec(_vmRef, false, null);
      PropertyCollector.PropertySpec propertySpec = PCUtil.createPropertySpec("VirtualMachine",
         new String[] { "name",
            VIRTUAL_MACHINE.SUMMARY_.STORAGE_.COMMITTED });
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpecs,
         new PropertyCollector.PropertySpec[] { propertySpec });
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   private Promise<VmStoragePolicyAssignment> getStoragePolicyData() {
      // Yields null when the VM had no rollup compliance result, and createVmHome and createVmDisk
      // then fall back to the default policy name.
      return getStoragePolicyData(new ManagedObjectReference[] {_vmRef})
         .thenApply(result -> result.get(_vmRef));
   }

   /**
    * Batch form: VMs without a compliance result are absent from the returned map. Every VM is
    * queried through the vCenter of the first element, so the array must hold VMs of one vCenter.
    */
   public Promise<Map<ManagedObjectReference, VmStoragePolicyAssignment>> getStoragePolicyData(
      ManagedObjectReference[] vms) {
      // Null or empty input short-circuits to an empty map without contacting any vCenter.
      if (ArrayUtils.isEmpty(vms)) {
         return Promises.resolve(new HashMap<>());
      }
      return _view.<VcServer>getVcBy(vms[0].getServerGuid()).thenCompose(vcServer -> {
         SpbmService spbmService = vcServer.spbmService();
         return spbmService.getContent().thenCombineCompose(
            vcServer.<VcService>service().getContent(),
            (spbmServiceContent, vcServiceContent) -> getVmToPolicyAssignmentMap(vms,
               spbmService, spbmServiceContent));
      });
   }

   /**
    * Builds the VM home entry. It has no device key or controller, and its policy comes from
    * homeStoragePolicy, falling back to the localized default name with a null policy id.
    */
   public VmDisk createVmHome(
      VmStoragePolicyAssignment vmStoragePolicyAssignment,
      String defaultStoragePolicyName, ManagedObjectReference vmRef,
      VmStorageData vmStorageData) {
      String vmHomeLabel = HmsL10N.localize("vm.targetlocation.vm.home.label");
      VmDisk vmHomeDisk = new VmDisk();
      vmHomeDisk.setVmId(VmodlTranslator.morefToString(vmRef));
      vmHomeDisk.setIsVmHome(true);
      vmHomeDisk.setLabel(vmHomeLabel);

      Profile diskProfile = vmStoragePolicyAssignment != null
         ? vmStoragePolicyAssignment.homeStoragePolicy : null;

      // A null policy id together with the localized default name is how a disk on the default
      // policy is reported; createVmDisk uses the same convention.
      if (diskProfile != null) {
         LOGGER.trace("vmHome is using storage policy: {}.", diskProfile);
         vmHomeDisk.setSourceStoragePolicyId(diskProfile.getProfileId().getUniqueId());
         vmHomeDisk.setSourceStoragePolicyName(diskProfile.getName());
      } else {
         LOGGER.trace("No storage policy assignment found for vmHome. " +
            "Setting default policy.");
         vmHomeDisk.setSourceStoragePolicyId(null);
         vmHomeDisk.setSourceStoragePolicyName(defaultStoragePolicyName);
      }

      // When the VM path name is null, datastore name, directory and filename stay null, but the
      // datastore id is still set from the config datastore reference.
      String vmPathName = vmStorageData.getVmFileConfig().getVmPathName();
      DatastorePathData sourcePath = new DatastorePathData().datastoreId(
         VmodlTranslator.morefToString(vmStorageData.getVmConfigDatastoreRef()))
         .datastoreName(vmPathName == null ? null : DatastorePathUtil.getDatastore(vmPathName))
         .path(vmPathName == null ? null : DatastorePathUtil.getDirectory(vmPathName))
         .filename(vmPathName == null ? null : DatastorePathUtil.getFilename(vmPathName));
      vmHomeDisk.setSourcePath(sourcePath);

      return vmHomeDisk;
   }

   /**
    * Get the replication capabilities for NVME disk controller.
    * @param sourceVcGuid GUID of the source vCenter
    * @param targetVcGuid GUID of the target vCenter
    * @return NVME supported flag
    */
   private Promise<Boolean> getNvmeSupport(String sourceVcGuid, String targetVcGuid) {
      // The HMS servers are resolved from the vCenter GUIDs computed in getLocalVmDisks, and both
      // lookups start before they are combined.
      Promise<HmsServer> sourceHmsPromise = _view.getHmsByVcGuid(sourceVcGuid);
      Promise<HmsServer> targetHmsPromise = _view.getHmsByVcGuid(targetVcGuid);

      return sourceHmsPromise.thenCombineCompose(targetHmsPromise,
         (sourceHms, targetHms) -> {
            // The version16 compatibility check decides whether the NVMe field in the capabilities
            // is read at all; see getNvmeCapability.
            Promise<Boolean> isV16CompatiblePromise = VrReplicationHelper.isCompatibleWith(
               sourceHms.<HmsService>service(), version16.class);

            // The remote site stub is created from the source HMS, using the pair setup that links
            // it to the target HMS.
            Promise<RemoteSite> remoteSitePromise =
               TopologyUtil.findHmsPairSetup(sourceHms, targetHms.guid())
                  .thenApply(hmsPairSetup -> sourceHms.<HmsService>service()
                     .createStub(hmsPairSetup.pairServerVmomiRef()));

         return remoteSitePromise.thenCombineCompose(isV16CompatiblePromise,
            this::getNvmeCapability);
      }).materialize().thenApply(promiseResult -> {
         if (!promiseResult.isSuccessful()) {
            LOGGER.warn("Cannot get NVME capability", promiseResult.getError());
            return Boolean.FALSE;
         }
         return promiseResult.getResult();
      });
   }

   /**
    * Returns true only when the capabilities call succeeds, the source HMS is version16 compatible
    * and the flag is set. A null flag, an old version or a failed call all give false.
    */
   private Promise<Boolean> getNvmeCapability(RemoteSite remoteSite,
      boolean isV16Compatible) {
      FuturePromise<ReplicationCapabilities> fpCapabilities = new FuturePromise<>();

      // The capabilities call completes fpCapabilities through the callback, and the promise chain
      // below continues from that completion.
      remoteSite.getReplicationCapabilities(fpCapabilities);

      return fpCapabilities.materialize().thenApply(capabilitiesResult -> {
         if (capabilitiesResult.isSuccessful()) {
            ReplicationCapabilities capabilities = capabilitiesResult.getResult();

            if (isV16Compatible) {
               Boolean nvmeSupported =
                  capabilities.getNvmeDiskControllersSupported();

               return nvmeSupported != null ? nvmeSupported.booleanValue() : false;
            } else {
               LOGGER.warn("VRMS version is old, NVME support was set to FALSE.");
            }
         } else {
            LOGGER.error("Cannot get site replication capabilities, "
               + "NVME support was set to FALSE:", capabilitiesResult.getError());
         }

         return false;
      });
   }

   // Create all data
   private List<VmDisk> getData(PcResult pcResult, VmStorageData vmStorageData,
      VmStoragePolicyAssignment vmStoragePolicyAssignments, Boolean nvmeSupported) {
      // Missing storage data has no fallback and is reported as a general internal server error.
      if (vmStorageData == null) {
         throw RestExceptionsFactory.
            getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR);
      }

      List<VmDisk> list = new ArrayList<>();
      String defaultStoragePolicyName = HmsL10N.localize(DS_DEFAULT_POLICY_ID);

      // Only _vmRef was queried, so this normally runs once. If the property collector returns no
      // object, the result is an empty list.
      for (ManagedObjectReference vmRef : pcResult.getMoRefs()) {
         LOGGER.trace("Get target location data for VM: {}.", vmRef);
         // Storage data and policy assignment always belong to _vmRef; only the VM id written into
         // each entry comes from the loop variable.
         List<VmDisk> vmDisks = Arrays.stream(vmStorageData.getDisks())
            .map(disk -> createVmDisk(disk, vmStoragePolicyAssignments,
               defaultStoragePolicyName, vmRef, vmStorageData.getDeviceMap(),
                  nvmeSupported))
            .collect(Collectors.toList());
         // The home entry is inserted at index 0, so each VM's group starts with its home entry
         // and is followed by its disks in storage data order.
         vmDisks.add(0, createVmHome(vmStoragePolicyAssignments,
               defaultStoragePolicyName, vmRef, vmStorageData));
         list.addAll(vmDisks);
      }

      return list;
   }

   /**
    * Builds one disk entry from the device: key, label, encryption flag, capacity in KB, format,
    * source path, policy and controller.
    */
   private VmDisk createVmDisk(VirtualDisk virtualDisk,
      VmStoragePolicyAssignment vmStoragePolicyAssignment,
      String defaultStoragePolicyName, ManagedObjectReference vmRef,
      Map<Integer, VirtualDevice> vmDeviceMap, Boolean nvmeSupported) {
      LOGGER.trace("Creating VmDisk item for disk: {}.", virtualDisk);

      // Location and id
      VmDisk vmDisk = new VmDisk();
      vmDisk.setVmId(VmodlTranslator.morefToString(vmRef));
      vmDisk.setIsVmHome(false);
      vmDisk.setDeviceKey(virtualDisk.getKey());
      vmDisk.setLabel(virtualDisk.getDeviceInfo().getLabel());
      vmDisk.setEncrypted(ReplicationUtil.isDiskEncrypted(virtualDisk));
      // Capacity
      vmDisk.setCapacity(virtualDisk.capacityInKB);
      // Format
      vmDisk.setSourceDiskFormat(ReplicationUtil.getVirtualDiskFormat(virtualDisk));
      // Source path
      if (virtualDisk.getBacking() instanceof VirtualDevice.FileBackingInfo) {
         VirtualDevice.FileBackingInfo backingInfo =
            ReplicationUtil.getBaseDiskBackingInfo(
               (VirtualDevice.FileBackingInfo) virtualDisk.getBacking());
         DatastorePathData sourcePath = new DatastorePathData().datastoreId(
            VmodlTranslator.morefToString(backingInfo.getDatastore()))
            .datastoreName(DatastorePathUtil.getDatastore(backingInfo.getFileName()))
            .path(DatastorePathUtil.getDirectory(backingInfo.getFileName()))
            .filename(DatastorePathUtil.getFilename(backingInfo.getFileName()));
         vmDisk.setSourcePath(sourcePath);
      }
      // Storage policy
      Profile diskProfile = vmStoragePolicyAssignment != null
         ? vmStoragePolicyAssignment.disks.get(virtualDisk.getKey()) : null;

      if (diskProfile != null) {
         LOGGER.trace("Disk: {} is using storage policy: {}.", virtualDisk.getKey(),
            diskProfile);
         vmDisk.setSourceStoragePolicyId(diskProfile.getProfileId().getUniqueId());
         vmDisk.setSourceStoragePolicyName(diskProfile.getName());
      } else {
         LOGGER.trace("No storage policy assignment found for disk: {}. Setting default policy.",
            virtualDisk.getKey());
         vmDisk.setSourceStoragePolicyId(null);
         vmDisk.setSourceStoragePolicyName(defaultStoragePolicyName);
      }

      // Controller
      vmDisk.setControllerKey(virtualDisk.controllerKey);
      // The controller is found through the device map by controllerKey; its label and type decide
      // the replication flag below.
      VirtualDevice diskController = vmDeviceMap.get(virtualDisk.controllerKey);

      if (diskController != null) {
         vmDisk.setControllerLabel(diskController.getDeviceInfo().label);

         boolean isNvmeController = diskController instanceof VirtualNVMEController;
         // Disks on NVMe controllers take the site-level NVMe capability, and all other
         // controllers are marked supported. nvmeSupported is never null here because
         // getNvmeSupport always resolves to a value.
         vmDisk.setSupportedForReplication(isNvmeController ? nvmeSupported.booleanValue() : true);

         if (isNvmeController) {
            LOGGER.info("Disk '{}' has NVME controller and replication supported was set to '{}' "
               + "as VRMS NVME supported is '{}'.", vmDisk.getLabel(),
               vmDisk.getSupportedForReplication(), nvmeSupported);
         }
      } else {
         // When no controller matches, controllerLabel and supportedForReplication are left unset
         // on the entry.
         LOGGER.warn("Disk controller device not found for disk {}, controller id {}.",
            virtualDisk.key, virtualDisk.controllerKey);
      }

      return vmDisk;
   }

   private Promise<Map<ManagedObjectReference, VmStoragePolicyAssignment>> getVmToPolicyAssignmentMap(
      ManagedObjectReference[] vms, SpbmService spbmService,
      ServiceInstanceContent spbmServiceContent) {
      // Stubs for the SPBM profile and compliance managers are built from the service content
      // fetched in getStoragePolicyData.
      ProfileManager profileManager = spbmService.createStub(
         spbmServiceContent.getProfileManager());

      ComplianceManager complianceManager = spbmService.createStub(
         spbmServiceContent.getComplianceManager());

      LOGGER.trace("Requesting storage policy compliance results from Compliance " +
         "manager for VMs: {}.", (Object)vms);

      // Compliance results are keyed by VM MoRef value. Their profile ids are then resolved to
      // full Profile objects so names can be shown.
      return PbmUtil.getRollupComplianceResult(complianceManager, vms)
         .thenCompose(complianceResults -> {

            LOGGER.trace("Received the following compliance results: {}",
               complianceResults);

            return PbmUtil.getProfilesFromRollupComplianceResult(profileManager,
               complianceResults.values()).thenApply(
                  profileMap -> getVmStoragePolicyAssignments(complianceResults,
                     profileMap, vms));
         });
   }

   // collect data for each VM
   private Map<ManagedObjectReference, VmStoragePolicyAssignment> getVmStoragePolicyAssignments(
      Map<String, RollupComplianceResult> complianceResultMap,
      Map<String, Profile> profileMap, ManagedObjectReference[] vms) {
      // Only VMs with a compliance result get an entry, so a lookup for any other VM returns null.
      Map<ManagedObjectReference, VmStoragePolicyAssignment> assignmentMap = new HashMap<>();

      Arrays.stream(vms)
         .filter(vm -> {
            if (complianceResultMap.get(vm.getValue()) == null) {
               LOGGER.warn("Could not find rollup compliance result for that VM. Continue with the others.");
               return false;
            } else {
               return true;
            }
         })
         .forEach(vm -> {
            VmStoragePolicyAssignment vmAssignment = getVmStoragePolicyAssignments(vm,
               complianceResultMap, profileMap);
            assignmentMap.put(vm, vmAssignment);
         });

      return assignmentMap;
   }

   // create VmStoragePolicyAssignment object from the provided compliance data
   private VmStoragePolicyAssignment getVmStoragePolicyAssignments(ManagedObjectReference vm,
      Map<String, RollupComplianceResult> complianceResultMap,
      Map<String, Profile> profileMap) {

      VmStoragePolicyAssignment vmAssignment = new VmStoragePolicyAssignment();

      LOGGER.warn("Loop over compliance results for this VM.");
      RollupComplianceResult rollupComplianceResult = complianceResultMap
         .get(vm.getValue());
      // The caller already filtered these out; if it happens anyway, an empty assignment is
      // returned so all disks fall back to the default policy.
      if (rollupComplianceResult == null) {
         LOGGER.warn("Could not find rollup compliance result for that VM.");
         return vmAssignment;
      }

      Arrays.stream(rollupComplianceResult.getResult())
         .filter(complianceResult -> {
            // Results without a profile carry no policy to record and are dropped before the
            // entity is inspected.
            if (complianceResult.profile == null) {
               LOGGER.trace("Compliance result with null profile is found. " +
                     "Skip additional data processing for this compliance result: {}.",
                  complianceResult);
               return false;
            } else {
               return true;
            }
         })
         .forEach(complianceResult -> {
            if (PbmUtil.isVirtualDisk(complianceResult.entity)) {
               LOGGER.warn("This compliance result is for a VM disk.");

               // A blank key cannot be split into a disk key, so the result is skipped; return
               // here ends only this forEach step.
               if (StringUtils.isBlank(complianceResult.entity.key)) {
                  LOGGER.warn("Entity with empty key found on a compliance result for VM: {}",
                     vm);
                  return; // skip processing of this compliance result
               }

               // The second colon-separated part must be numeric; for example, a key ending in
               // ":2000" gives disk key 2000. A digit string too large for int makes parseInt
               // throw NumberFormatException.
               String[] idParts = complianceResult.entity.key.split(":");
               if (idParts.length >= 2 && StringUtils.isNumeric(idParts[1])) {
                  int diskKey = Integer.parseInt(idParts[1]);
                  // A profile id missing from profileMap stores null, which createVmDisk treats as
                  // no assignment. A repeated disk key overwrites the earlier one, so the last
                  // result wins.
                  vmAssignment.disks.put(diskKey,
                     profileMap.get(complianceResult.getProfile().getUniqueId()));
               } else {
                  LOGGER.warn("Entity with invalid key: '{}', found on a compliance result for VM: {}",
                     complianceResult.entity.key, vm);
               }

            } else if (PbmUtil.isVmHome(complianceResult.entity)) {
               LOGGER.warn("This compliance result is for VM home.");
               // A later VM home result overwrites an earlier one for the same VM.
               vmAssignment.homeStoragePolicy = profileMap.get(complianceResult
                  .getProfile().getUniqueId());
            } else {
               LOGGER.error("Unsupported ObjectType in RollupComplianceResult: {}",
                  complianceResult.entity.objectType);
            }
         });

      return vmAssignment;
   }
}
