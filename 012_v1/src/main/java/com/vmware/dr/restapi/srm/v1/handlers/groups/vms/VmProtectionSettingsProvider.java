/*
 * Assembles the protection settings of one VM in a protection group, asynchronously. The public
 * entry first looks up the VM's protected-VM record. It then resolves the group, and the protected
 * VM if there is one, to their protected-site side and finds any placeholder VM.
 * getProtectionSettings runs a first round of parallel lookups (vCenters, storage data,
 * properties, repair status, mapping recommendation) and packs the results into a
 * VmProtectionSettingsData. A second round resolves friendly paths, folder, networks, compute
 * location and devices, and constructVmProtectionSettings builds the result. Each round waits for
 * all of its promises before the next stage runs.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.RecommendationProcessor;
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.PartialResult;
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.DatastoreCache;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.DatastoreUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.VmStorageData;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.VmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v1.models.FriendlyDatastorePathData;
import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;
import com.vmware.dr.restapi.srm.v1.models.VmLocationData;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDevice;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionNetwork;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * Instances hold only the four final references given at construction, so each call to
 * getVmProtectionSettings starts a fresh set of lookups.
 */
public class VmProtectionSettingsProvider {

   /**
    * Chosen by getConfigureProtectionObjectType from the production VM's template flag and parent
    * vApp; TEMPLATE also decides whether a host or a resource pool is filled in.
    */
   public enum ConfigureProtectionObjectType {
      TEMPLATE,
      VAPP,
      VM,
   }

   private final  ManagedObjectReference _groupRef;
   private final  ManagedObjectReference _vmRef;
   private final SrmServersView _view;
   private final  SrmPairSetup _pairSetup;

   /**
    * Carries the first-round lookup results into the second stage; the protected, placeholder and
    * placeholder-derived fields stay null when the VM has no protected record or no placeholder.
    */
   private static class VmProtectionSettingsData {
      ManagedObjectReference group;
      ManagedObjectReference productionVm;
      ManagedObjectReference protectedVm;
      ManagedObjectReference placeholderVm;
      DatastoreCache prodDsCache;
      DatastoreCache placeholderDsCache;
      VmStorageData prodVmStorageData;
      VmStorageData placeholderVmStorageData;
      PcResult productionVmProperties;
      PcResult protectionVmProperties;
      PcResult placeholderVmProperties;
      Boolean needsRepairPlaceholder;
      InventoryMapper.MappingRecommendation mappingRecommendation;
   }

   /**
    * All four arguments must be non-null; commons-lang Validate.notNull throws
    * IllegalArgumentException before any field is set.
    */
   public VmProtectionSettingsProvider(
         ManagedObjectReference groupRef,
         ManagedObjectReference vmRef,
         SrmServersView view,
         SrmPairSetup pairSetup) {
      Validate.notNull(groupRef, "groupRef");
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(view, "view");
      Validate.notNull(pairSetup, "pairSetup");

      this._groupRef = groupRef;
      this._vmRef = vmRef;
      this._view = view;
      this._pairSetup = pairSetup;
   }

   public Promise<VmProtectionSettings> getVmProtectionSettings() {
      GroupVmsProvider groupVmsProvider = new GroupVmsProvider();

      // A null protectedVmRef sends the VM down the unprotected path, where no protected VM or
      // placeholder is looked up; otherwise the protected-VM path is taken.
      return groupVmsProvider.getProtectedVm(_view, _groupRef, _vmRef).thenCompose(protectedVmRef -> {
         if (protectedVmRef == null) {
            return getVmProtectionSettings(_vmRef);
         }

         return getProtectedVmProtectionSettings(protectedVmRef);
      });
   }

   /**
    * Passing null for both protected and placeholder VM makes getProtectionSettings replace those
    * lookups with already-resolved nulls and report no repair needed.
    */
   private Promise<VmProtectionSettings> getVmProtectionSettings(ManagedObjectReference productionVm) {
      return getProtectionGroupFromProtectedSite().thenCompose(
            protectionGroup -> getProtectionSettings(protectionGroup, productionVm, null, null));
   }

   /**
    * The group and protected-VM lookups start together; the placeholder lookup has to wait because
    * it reads from the protected VM resolved to the protected site.
    */
   private Promise<VmProtectionSettings> getProtectedVmProtectionSettings(ManagedObjectReference protectedVm) {
      Promise<ManagedObjectReference> groupPromise = getProtectionGroupFromProtectedSite();
      Promise<ManagedObjectReference> protectedVmPromise = getProtectedVmFromProtectedSite(protectedVm);

      return groupPromise.thenCombineCompose(protectedVmPromise, (pgRef, protectedVmRef) -> {
         Promise<ManagedObjectReference> placeholderVmPromise = getPlaceholderVm(protectedVmRef);

         // The production VM passed on is always the constructor's _vmRef, not the protected-VM
         // ref, which is used only for protected-VM properties and devices.
         return placeholderVmPromise.thenCompose(placeholderVm -> getProtectionSettings(pgRef, _vmRef, protectedVmRef, placeholderVm));
      });
   }

   /**
    * Starts every independent lookup before waiting, so they run concurrently; placeholder and
    * protected lookups become resolved nulls when their refs are null.
    */
   private Promise<VmProtectionSettings> getProtectionSettings(
         ManagedObjectReference group, ManagedObjectReference productionVm, ManagedObjectReference protectedVm,
         ManagedObjectReference placeholderVm) {
      // The production VC is read later without a null check, so this lookup must yield a server
      // for the production VM's GUID.
      Promise<VcServer> prodVcPromise = _view.getVcBy(productionVm.getServerGuid());
      Promise<VcServer> placeholderVcPromise = placeholderVm != null ?
            _view.getVcBy(placeholderVm.getServerGuid()) :
            Promises.resolve(null);

      // materialize lets the result be checked with isSuccessful, so a failed storage lookup
      // leaves prodVmStorageData null instead of failing the whole combined wait.
      Promise<PromiseResult<VmStorageData>> prodVmStorageDataPromise = DatastoreUtil.getVmStorageData(productionVm, _view).materialize();
      Promise<PromiseResult<VmStorageData>> placeholderVmStorageDataPromise = placeholderVm == null ?
            Promises.<VmStorageData>resolve(null).materialize() :
            DatastoreUtil.getVmStorageData(placeholderVm, _view).materialize();

      // These five properties feed the name, the datastore path, the template flag and the parent
      // vApp read in the second stage; any key added here must also be read there.
      Promise<PcResult> productionVmPropertiesPromise = PCUtil.retrieveProperties(
            _view,
            productionVm ,
            new String[] {
                  "name",
                  VIRTUAL_MACHINE.SUMMARY_.CONFIG_.VM_PATH_NAME,
                  "datastore",
                  VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
                  "parentVApp" });
      // Only the change version of the recovery location settings is needed, and only when a
      // protected VM exists.
      Promise<PcResult> protectedVmPropertiesPromise = protectedVm == null ? Promises.resolve(null) :
            PCUtil.retrieveProperties(_view,
                  protectedVm,
                  new String[] { PROTECTED_VM.RECOVERY_LOCATION_SETTINGS_.CHANGE_VERSION });

      // Only the path and datastores are read for the placeholder, enough to build its datastore
      // path.
      Promise<PcResult> placeholderVmPropertiesPromise = placeholderVm == null ? Promises.resolve(null) :
            PCUtil.retrieveProperties(_view, placeholderVm, new String[]{
                  VIRTUAL_MACHINE.SUMMARY_.CONFIG_.VM_PATH_NAME,
                  "datastore" });

      // Resolves to false at once when there is no protected VM.
      Promise<Boolean> needsRepairPlaceholderPromise = getNeedsRepairPlaceholder(group, protectedVm, placeholderVm);

      Promise<InventoryMapper.MappingRecommendation> recommendationPromise =
            RecommendationProcessor.getRecommendation(productionVm, group, _view);

      // Waits for all nine promises; the storage-data ones are materialized, but a failure in any
      // other one rejects this combined promise.
      return Promises.all(prodVcPromise,
            placeholderVcPromise,
            prodVmStorageDataPromise,
            placeholderVmStorageDataPromise,
            productionVmPropertiesPromise,
            protectedVmPropertiesPromise,
            placeholderVmPropertiesPromise,
            needsRepairPlaceholderPromise,
            recommendationPromise).thenCompose(resultAccessor -> {

         // The placeholder DatastoreCache is built only when a placeholder VC was found, so it is
         // null for unprotected VMs or VMs without a placeholder.
         DatastoreCache prodDsCache = new DatastoreCache(resultAccessor.getResult(prodVcPromise).service());
         DatastoreCache placeholderDsCache = resultAccessor.getResult(placeholderVcPromise) != null ?
               new DatastoreCache(resultAccessor.getResult(placeholderVcPromise).service()) : null;

         PromiseResult<VmStorageData> prodVmStorageDataResult = resultAccessor.getResult(prodVmStorageDataPromise);
         VmStorageData prodVmStorageData = prodVmStorageDataResult.isSuccessful() ?
               prodVmStorageDataResult.getResult()
               : null;

         PromiseResult<VmStorageData> placeholderVmStorageDataResult =
               resultAccessor.getResult(placeholderVmStorageDataPromise);
         // With no placeholder this is a resolved null wrapped by materialize, which the null
         // storage data below relies on.
         VmStorageData placeholderVmStorageData = placeholderVmStorageDataResult.isSuccessful() ?
               placeholderVmStorageDataResult.getResult()
               : null;

         PcResult productionVmProperties = resultAccessor.getResult(productionVmPropertiesPromise);
         PcResult protectionVmProperties = resultAccessor.getResult(protectedVmPropertiesPromise);
         PcResult placeholderVmProperties = resultAccessor.getResult(placeholderVmPropertiesPromise);
         Boolean needsRepairPlaceholder = resultAccessor.getResult(needsRepairPlaceholderPromise);
         InventoryMapper.MappingRecommendation mappingRecommendation = resultAccessor.getResult(recommendationPromise);

         // Bundled so the second stage gets one argument instead of thirteen.
         VmProtectionSettingsData data = new VmProtectionSettingsData();
         data.group = group;
         data.productionVm = productionVm;
         data.protectedVm = protectedVm;
         data.placeholderVm = placeholderVm;
         data.prodDsCache = prodDsCache;
         data.placeholderDsCache = placeholderDsCache;
         data.prodVmStorageData = prodVmStorageData;
         data.placeholderVmStorageData = placeholderVmStorageData;
         data.productionVmProperties = productionVmProperties;
         data.protectionVmProperties = protectionVmProperties;
         data.placeholderVmProperties = placeholderVmProperties;
         data.needsRepairPlaceholder = needsRepairPlaceholder;
         data.mappingRecommendation = mappingRecommendation;

         return getVmProtectionSettings(data);
      });
   }

   /**
    * Reads the collected properties, fills a VmLocationData with raw paths, then starts the second
    * lookup round; the friendly-path results may later overwrite those paths.
    */
   private Promise<VmProtectionSettings> getVmProtectionSettings(final VmProtectionSettingsData data) {

      final VmLocationData location = new VmLocationData();

      String locationName = data.productionVmProperties
            .tryGetProperty(data.productionVm, "name", PcResultErrorHandlers.checkNoPermissionError());
      final String productionVmFullPath = data.productionVmProperties.tryGetProperty(data.productionVm,
            VIRTUAL_MACHINE.SUMMARY_.CONFIG_.VM_PATH_NAME,
            PcResultErrorHandlers.checkNoPermissionError());
      ManagedObjectReference[] productionVmDatastores =
            data.productionVmProperties.tryGetProperty(data.productionVm, "datastore",
                  PcResultErrorHandlers.checkNoPermissionError());
      // Only the first datastore is passed, e.g. datastores [ds-a, ds-b] use ds-a; a null or empty
      // array passes a null datastore.
      final FriendlyDatastorePathData productionVmPath = VmodlTranslator.getDatastorePath(
            ArrayUtils.isEmpty(productionVmDatastores) ? null : productionVmDatastores[0], productionVmFullPath);

      Boolean productionVmTemplate = data.productionVmProperties
            .tryGetProperty(data.productionVm, VIRTUAL_MACHINE.CONFIG_.TEMPLATE,
                  PcResultErrorHandlers.checkNoPermissionError());
      ManagedObjectReference productionVmParentVapp = data.productionVmProperties
            .tryGetProperty(data.productionVm, "parentVApp",
                  PcResultErrorHandlers.checkNoPermissionError());

      FriendlyDatastorePathData placeholderVmPath = null;
      String placeholderVmFullPath = null;
      // The placeholder properties are read only when a placeholder exists, because
      // placeholderVmProperties is null otherwise.
      if (data.placeholderVm != null) {
         placeholderVmFullPath = data.placeholderVmProperties.tryGetProperty(data.placeholderVm,
               VIRTUAL_MACHINE.SUMMARY_.CONFIG_.VM_PATH_NAME,
               PcResultErrorHandlers.checkNoPermissionError());
         ManagedObjectReference[] placeholderVmDatastores = data.placeholderVmProperties
               .tryGetProperty(data.placeholderVm, "datastore",
                     PcResultErrorHandlers.checkNoPermissionError());
         placeholderVmPath = VmodlTranslator.getDatastorePath(
               ArrayUtils.isEmpty(placeholderVmDatastores) ? null : placeholderVmDatastores[0], placeholderVmFullPath);
      }

      String protectedVmChangeVersion;
      if (data.protectedVm != null) {
         protectedVmChangeVersion = data.protectionVmProperties.tryGetProperty(data.protectedVm,
               PROTECTED_VM.RECOVERY_LOCATION_SETTINGS_.CHANGE_VERSION,
               PcResultErrorHandlers.checkNoPermissionError());
      } else {
         // An unprotected VM reports an empty change version rather than null.
         protectedVmChangeVersion = "";
      }

      location.setName(locationName);
      location.setProductionVmPath(productionVmPath);
      location.setPlaceholderVmPath(placeholderVmPath);
      location.setPlaceholderVm(VmodlTranslator.morefToString(data.placeholderVm));
      //Pick correct sites depending on direction
      boolean sameDirectionGroup = Objects.equals(_pairSetup.server().guid(), data.group.getServerGuid());
      // When the group lives on the pair setup's own server, the local VC is the protected site
      // and the paired VC the recovery site; e.g. group GUID equal to server GUID gives
      // protected=local, recovery=pair, and otherwise the two are swapped.
      location.setProtectedSite(sameDirectionGroup ? _pairSetup.server().vc().guid() : _pairSetup.pairVcGuid());
      location.setRecoverySite(sameDirectionGroup ? _pairSetup.pairVcGuid() : _pairSetup.server().vc().guid());

      // Decides below whether a compute resource (template) or a resource pool is looked up and
      // stored.
      final ConfigureProtectionObjectType vmType = getConfigureProtectionObjectType(productionVmTemplate, productionVmParentVapp);

      // Without storage data the raw path from above is reused as an already-resolved value, so
      // the later isSuccessful check still passes.
      Promise<PromiseResult<FriendlyDatastorePathData>> prodVmFriendlyPathPromise =
            data.prodVmStorageData == null ?
                  Promises.resolve(productionVmPath).materialize() :
                  DatastoreUtil.getFolderFriendlyNameByPath(
                        data.prodDsCache,
                        data.prodVmStorageData.getVmConfigDatastoreRef(),
                        productionVmFullPath).materialize();

      // All three of storage data, cache and placeholder ref must be present to look up a friendly
      // name; otherwise the raw placeholder path, possibly null, is passed through.
      Promise<PromiseResult<FriendlyDatastorePathData>> placeholderVmFriendlyPathPromise =
            data.placeholderVmStorageData != null && data.placeholderDsCache != null && data.placeholderVm != null ?
                  DatastoreUtil.getFolderFriendlyNameByPath(
                        data.placeholderDsCache,
                        data.placeholderVmStorageData.getVmConfigDatastoreRef(),
                        placeholderVmFullPath).materialize() :
                  Promises.resolve(placeholderVmPath).materialize();

      Promise<VmProtectionLocation> folderLocationPromise =
            LocationProcessor.getFolder(_view, data.productionVm, data.placeholderVm, data.mappingRecommendation);

      // Copied into an ArrayList so the settings get a List of the element type.
      Promise<List<VmProtectionNetwork>> networksPromise =
            LocationProcessor.getNetworks(_view, data.productionVm, data.protectedVm, data.mappingRecommendation).thenApply(ArrayList::new);

      Promise<VmProtectionLocation> computeResourceLocationPromise;
      // Templates get a compute-resource location and every other type a resource pool;
      // constructVmProtectionSettings puts them into host and resourcePool to match.
      if (vmType == ConfigureProtectionObjectType.TEMPLATE) {
         computeResourceLocationPromise =
               LocationProcessor
                     .getComputeResource(_view, data.productionVm, data.placeholderVm, data.mappingRecommendation);
      } else {
         computeResourceLocationPromise =
               LocationProcessor.getResourcePool(_view, data.productionVm, data.placeholderVm, data.mappingRecommendation);
      }
      Promise<List<VmProtectionDevice>> devicesPromise =
            DeviceProcessor.getDevices(_view, data.prodDsCache, data.group, data.productionVm, data.protectedVm)
                  .thenApply(ArrayList::new);

      // None of the folder, network, compute or device promises is materialized, so a failure in
      // any of them rejects the whole settings promise.
      return Promises.all(prodVmFriendlyPathPromise,
                  placeholderVmFriendlyPathPromise,
                  folderLocationPromise,
                  networksPromise,
                  computeResourceLocationPromise,
                  devicesPromise).thenApply(locationAccessor -> {
         VmProtectionLocation folderLocation = locationAccessor.getResult(folderLocationPromise);
         List<VmProtectionNetwork> networks = locationAccessor.getResult(networksPromise);
         VmProtectionLocation computeResourceLocation = locationAccessor.getResult(computeResourceLocationPromise);
         List<VmProtectionDevice> devices = locationAccessor.getResult(devicesPromise);

         PromiseResult<FriendlyDatastorePathData> prodVmFriendlyPathResult = locationAccessor.getResult(prodVmFriendlyPathPromise);
         PromiseResult<FriendlyDatastorePathData> placeholderVmFriendlyPathResult = locationAccessor.getResult(placeholderVmFriendlyPathPromise);

         // On failure the path set earlier from the raw datastore path is kept.
         if (prodVmFriendlyPathResult.isSuccessful()) {
            location.setProductionVmPath(prodVmFriendlyPathResult.getResult());
         }

         if (placeholderVmFriendlyPathResult.isSuccessful()) {
            location.setPlaceholderVmPath(placeholderVmFriendlyPathResult.getResult());
         }

         // protectedVmChangeVersion is effectively final here, which lets the lambda capture it.
         return constructVmProtectionSettings(data.needsRepairPlaceholder, protectedVmChangeVersion, location, vmType,
               folderLocation, networks, computeResourceLocation, devices);
      });

   }

   /**
    * Copies the gathered parts into a new settings object; only one of host or resource pool is
    * ever set, matching the lookup chosen for vmType.
    */
   private VmProtectionSettings constructVmProtectionSettings(
         Boolean needsRepairPlaceholder,
         String protectedVmChangeVersion,
         VmLocationData location,
         ConfigureProtectionObjectType vmType,
         VmProtectionLocation folderLocation,
         List<VmProtectionNetwork> networks,
         VmProtectionLocation computeResourceLocation,
         List<VmProtectionDevice> devices) {
      VmProtectionSettings settings = new VmProtectionSettings();
      settings.setPlaceholderNeedsRepair(needsRepairPlaceholder);
      settings.setLocation(location);
      settings.setChangeVersion(protectedVmChangeVersion);
      settings.setFolder(folderLocation);
      settings.setNetworks(networks);

      if (vmType == ConfigureProtectionObjectType.TEMPLATE) {
         settings.setHost(computeResourceLocation);
      } else {
         settings.setResourcePool(computeResourceLocation);
      }

      settings.setDevices(devices);
      return settings;
   }

   /**
    * The template flag wins over a parent vApp: a template inside a vApp gives TEMPLATE. A null
    * flag counts as not a template, so no parent vApp then gives VM.
    */
   private ConfigureProtectionObjectType getConfigureProtectionObjectType(Boolean productionVmTemplate,
         ManagedObjectReference productionVmParentVapp) {
      if (Boolean.TRUE.equals(productionVmTemplate)) {
         return ConfigureProtectionObjectType.TEMPLATE;
      } else if (productionVmParentVapp != null) {
         return ConfigureProtectionObjectType.VAPP;
      }
      return ConfigureProtectionObjectType.VM;
   }

   /**
    * Unprotected VMs never need placeholder repair, so the status lookup is skipped for them.
    */
   private Promise<Boolean> getNeedsRepairPlaceholder(ManagedObjectReference group,
         ManagedObjectReference protectedVm, ManagedObjectReference placeholderVm) {
      if (protectedVm == null) {
         return Promises.resolve(false);
      }
      VmProtectionInfoFactory _vmInfoFactory = new VmProtectionInfoFactory(_view);

      // The result may hold both data and an error; usable data is checked first, so an error is
      // raised only when no VM info came back.
      Promise<PartialResult<VmProtectionInfoFactory.Result, Exception>> pvmResultPromise = _vmInfoFactory.getProtectedVmProtectionInfo(group,
            protectedVm);

      return pvmResultPromise.thenApply(pvmResult -> {

         VmProtectionInfoFactory.Result nestedResult = pvmResult.result;
         // Only the first VM info is inspected; the three statuses listed mark the placeholder as
         // needing repair and every other status does not.
         if (nestedResult != null && !nestedResult.vmInfos.isEmpty()) {
            VmProtectionInfoDTO info = nestedResult.vmInfos.get(0);
            ProtectedVmStatus pvmStatus = info.getStatusProvider().getStatus();
            switch (pvmStatus) {
               case PLACEHOLDER_CREATION_ERROR:
               case PLACEHOLDER_VM_DELETED:
               case MISSING_MAPPING:
                  return true;
               default:
                  return false;
            }
         }

         // Wrapping in RuntimeException rejects the returned promise, which in turn rejects the
         // first-round combined wait.
         if (pvmResult.error != null) {
            throw new RuntimeException(pvmResult.error);
         }

         // With no status info and no error, a missing placeholder alone counts as needing repair.
         if (placeholderVm == null) {
            return true;
         }

         return false;
      });
   }

   /* Returns the protected VM as seen on the protected site: the given ref
    * when its state is a protected-site state, otherwise its peer */
   private Promise<ManagedObjectReference> getProtectedVmFromProtectedSite(ManagedObjectReference protectedVm) {
      // State and peer are fetched together, so no second round trip is needed when the peer is
      // returned.
      Promise<PcResult> protectedVmPropertiesPromise = PCUtil.retrieveProperties(
            _view,
            protectedVm,
            new String[] {
                  "state",
                  PROTECTED_VM.PEER_.PROTECTED_VM });

      return protectedVmPropertiesPromise.thenApply(pcResult -> {
         // Both properties are read without an error handler and cast directly.
         ManagedObjectReference peerProtectedVm = (ManagedObjectReference)pcResult.getProperty(protectedVm, PROTECTED_VM.PEER_.PROTECTED_VM);
         ProtectedVm.State state = (ProtectedVm.State) pcResult.getProperty(protectedVm, "state");

         if (!ProtectionGroupUtil.isProtectedVmInProtectedSiteState(state)) {
            return peerProtectedVm;
         }

         return protectedVm;
      });
   }

    /* Returns the group as seen on the protected site: the given ref
     * when its state is a protected-site state, otherwise its peer */
   private Promise<ManagedObjectReference> getProtectionGroupFromProtectedSite() {
      // Same pattern as the protected-VM lookup, applied to the constructor's group; every
      // settings path depends on this result.
      Promise<PcResult> propertiesPromise = PCUtil.retrieveProperties(
            _view,
            _groupRef,
            new String[] {
                  "state", VM_PROTECTION_GROUP.PEER_.GROUP });

      return propertiesPromise.thenApply(pcResult -> {
         ManagedObjectReference peerGroupRef = (ManagedObjectReference) pcResult
               .getProperty(_groupRef, VM_PROTECTION_GROUP.PEER_.GROUP);
         ProtectionGroup.State state = (ProtectionGroup.State) pcResult
               .getProperty(_groupRef, "state");

         if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
            return peerGroupRef;
         }

         return _groupRef;
      });
   }

   /**
    * Resolves to null without a property lookup when there is no protected VM.
    */
   private Promise<ManagedObjectReference> getPlaceholderVm(ManagedObjectReference protectedVm) {
      if (protectedVm == null) {
         return Promises.resolve(null);
      }

      return PCUtil.retrieveProperties(_view,
            protectedVm,
            new String[] {
                  "placeholderVmInfo",
                  PROTECTED_VM.PLACEHOLDER_VM_INFO_.VM })
            .thenApply(pcResult -> {
               ProtectedVm.PlaceholderVmInfo vmInfo = (ProtectedVm.PlaceholderVmInfo) pcResult
                     .getProperty(protectedVm, "placeholderVmInfo");

               // A missing placeholderVmInfo means no placeholder, so the nested VM property is
               // not read.
               if (vmInfo == null) {
                  return null;
               }

               return (ManagedObjectReference) pcResult
                     .getProperty(protectedVm, PROTECTED_VM.PLACEHOLDER_VM_INFO_.VM);
            });
   }
}
