/*
 * Builds VmProtectionDevice models for a production VM's disks, optical drives and floppies, and
 * turns edited models back into vim protected-device and excluded-key arrays. getDevices fetches
 * three things in parallel: the protected VM's replicated devices and excluded keys, the group's
 * mirror options and the VM's hardware list. DeviceFactory then builds one model per supported
 * device. fillDeviceInfo marks each model detached or replicated and, when needed, resolves a
 * recovery path through getDatastorePath and formatDatastorePath. processProtectedDevices and
 * processExcludedDevices work in the other direction, from VmProtectionSettings to vim structures,
 * and makeFileDeviceBackingLocator builds each kept device's backing. All methods are static and
 * share no state.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.DatastoreCache;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.DatastorePathUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v1.models.FriendlyDatastorePathData;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionBackingType;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDevice;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDeviceType;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.vimext.DatastoreLocator;
import com.vmware.vim.binding.dr.vimext.DeviceBackingLocator;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.dr.vimext.DirectoryLocator;
import com.vmware.vim.binding.dr.vimext.ExistingDatastoreLocator;
import com.vmware.vim.binding.dr.vimext.FileDeviceBackingLocator;
import com.vmware.vim.binding.dr.vimext.VmFileLocator;
import com.vmware.vim.binding.vim.vm.device.VirtualCdrom;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualFloppy;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and processes VmProtectionDevice API model object.
 *
 */
class DeviceProcessor {
   private static final Logger LOGGER = LoggerFactory.getLogger(DeviceProcessor.class);

   /**
    * Creates devices from a production VM.
    * @param view sfg server view
    * @param dsCache datastore cache
    * @param group protection group reference
    * @param productionVm production VM reference
    * @param protectedVm protected VM reference
    * @return list of devices
    */
   public static Promise<Collection<VmProtectionDevice>> getDevices(SrmServersView view,
         DatastoreCache dsCache, ManagedObjectReference group,
         ManagedObjectReference productionVm, ManagedObjectReference protectedVm) {

      // With no protected VM a null result is resolved, so the branch at the null check below
      // leaves both the replicated devices and the excluded keys empty.
      Promise<PcResult> protectedVmPropertiesPromise = protectedVm == null ?
            Promises.resolve(null) :
            PCUtil.retrieveProperties(view, protectedVm,
                  PROTECTED_VM.RECOVERY_LOCATION_DETAILS_.PROTECTED_DEVICE,
                  PROTECTED_VM.RECOVERY_LOCATION_SETTINGS_.EXCLUDED_DEVICE_KEY);

      // Runs concurrently with the two property fetches; all three promises are joined by
      // Promises.all before any device is built.
      Promise<VmProtectionGroup.VmMirrorOption> vmMirrorOptionPromise =
            queryVmMirrorOption(view, group, productionVm);

      Promise<VirtualDevice[]> virtualDevicesPromise = PCUtil.retrieveProperty(view, productionVm,
            VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE);

      return Promises.all(protectedVmPropertiesPromise, vmMirrorOptionPromise, virtualDevicesPromise)
            .thenCompose(resultAccessor -> {
               PcResult protectedVmPcResult = resultAccessor.getResult(protectedVmPropertiesPromise);
               VirtualDevice[] virtualDevices = resultAccessor.getResult(virtualDevicesPromise);
               VmProtectionGroup.VmMirrorOption vmMirrorOption = resultAccessor.getResult(vmMirrorOptionPromise);

               // Empty defaults make the key-matching loops in fillDeviceInfo run zero times when
               // there is no protected VM.
               DeviceInfo[] replicatedDevices = {};
               int[] excludedDeviceKeys = {};
               if (protectedVmPcResult != null) {
                  replicatedDevices = protectedVmPcResult.getProperty(protectedVm,
                        PROTECTED_VM.RECOVERY_LOCATION_DETAILS_.PROTECTED_DEVICE);
                  excludedDeviceKeys = protectedVmPcResult.getProperty(protectedVm,
                        PROTECTED_VM.RECOVERY_LOCATION_SETTINGS_.EXCLUDED_DEVICE_KEY);
               }

               // The excluded-key property can be absent even when the result exists. It is
               // normalized to an empty array because fillDeviceInfo iterates it without a null
               // check, unlike the replicated-device array.
               if (excludedDeviceKeys == null) {
                  excludedDeviceKeys = new int[0];
               }

               final DeviceFactory factory = new DeviceFactory(view, dsCache);
               Stream<VmProtectionDevice> deviceStream = Streams.empty();
               // Only disks, CD-ROMs and floppies become models; any other device class is skipped
               // by the continue.
               for (VirtualDevice virtualDevice : virtualDevices) {
                  Promise<VmProtectionDevice> device;
                  if (virtualDevice instanceof VirtualDisk) {
                     device = factory.createDisk((VirtualDisk) virtualDevice);
                  } else if (virtualDevice instanceof VirtualCdrom) {
                     device = factory.createCdrom((VirtualCdrom) virtualDevice);
                  } else if (virtualDevice instanceof VirtualFloppy) {
                     device = factory.createFloppy((VirtualFloppy) virtualDevice);
                  } else {
                     continue;
                  }
                  deviceStream = deviceStream.merge(device);
               }
               // Copies into effectively final locals because the lambda below cannot capture the
               // reassigned variables.
               DeviceInfo[] replicatedDevicesToPass = replicatedDevices;
               int[] excludedDeviceKeysToPass = excludedDeviceKeys;
               // Each model built by the factory is passed through fillDeviceInfo, and the stream
               // is collected into the returned collection.
               return deviceStream.flatMap(device -> fillDeviceInfo(view, vmMirrorOption, replicatedDevicesToPass,
                           excludedDeviceKeysToPass, device)).collect();
            });
   }

   /**
    * Decides the detached, replicated and recovery-path state of one model by matching its key
    * against the excluded keys, the replicated DeviceInfo entries and the mirror options, in that
    * order. Later steps can override earlier ones.
    */
   private static Promise<VmProtectionDevice> fillDeviceInfo(SrmServersView view,
         VmProtectionGroup.VmMirrorOption vmMirrorOption,
         DeviceInfo[] replicatedDevicesToPass,
         int[] excludedDeviceKeysToPass,
         VmProtectionDevice device) {
      DeviceBackingLocator deviceBackingLocator = null;
      // Any matching excluded key marks the device detached; a duplicate key in the array just
      // sets the flag again.
      for (int excludedDeviceKey : excludedDeviceKeysToPass) {
         if (device.getKey() == excludedDeviceKey) {
            device.setDetached(true);
         }
      }

      if (replicatedDevicesToPass != null) {
         // When several entries share the device key, the last one's backing is kept.
         for (DeviceInfo replicatedDevice : replicatedDevicesToPass) {
            if (device.getKey() == replicatedDevice.key) {
               device.setReplicated(true);
               deviceBackingLocator = replicatedDevice.backing;
            }
         }
      }

      // Mirror options only take effect when present and non-empty; otherwise the model is
      // returned with the flags set above.
      if (vmMirrorOption != null && !ArrayUtils.isEmpty(vmMirrorOption.mirrorDevices)) {
         boolean needToSetRecoveryPath = false;
         for (VmProtectionGroup.VmMirrorOption.MirrorDeviceOption mirroredDevice :
               vmMirrorOption.mirrorDevices) {
            if (device.getKey() == mirroredDevice.key) {
               // Overrides the replicated flag set from the replicated-device list, so a device
               // found there can still end up not replicated.
               device.setReplicated(mirroredDevice.option.defaultValue);
               // Example: key 2000 appears in the replicated list with a file backing, its mirror
               // option default is false, and it is not excluded. It becomes unreplicated, so its
               // recovery path is looked up from that backing. A null locator fails instanceof, so
               // no lookup happens.
               if (!device.isReplicated() &&
                     !device.isDetached() &&
                     deviceBackingLocator instanceof FileDeviceBackingLocator) {
                  needToSetRecoveryPath = true;
               }
            }
         }

         if (!needToSetRecoveryPath) {
            return Promises.resolve(device);
         } else {
            return getDatastorePath((FileDeviceBackingLocator) deviceBackingLocator, view)
                  .thenApply(path -> {
                     device.setRecoveryPath(path);
                     return device;
                  });
         }
      }
      return Promises.resolve(device);
   }

   /**
    * Turns list of protection devices into a list of protected devices.
    * @param groupRef protection group
    * @param settings VM protection settings
    * @param view SFG view
    * @return VM protected devices
    */
   static Promise<List<DeviceInfo>> processProtectedDevices(
         final ManagedObjectReference groupRef, final VmProtectionSettings settings,
         final SrmServersView view) {
      // If every device is already detached or replicated, nothing needs a backing locator, and
      // the auto-detach setting is never queried.
      boolean needsToRetrieveDatastores = false;
      for (VmProtectionDevice device : settings.getDevices()) {
         if (!device.isDetached() && !device.isReplicated()) {
            needsToRetrieveDatastores = true;
            break;
         }
      }

      if (!needsToRetrieveDatastores) {
         return Promises.resolve(new ArrayList<>());
      }

      // The auto-detach setting is read for the server that owns the protection group.
      Promise<Boolean> autoDetachPromise =
            ReplicationUtil.getAutoDetachAdvancedSetting(view, groupRef.getServerGuid());
      return autoDetachPromise.thenApply(autoDetach -> {
         List<DeviceInfo> devices = new ArrayList<>();

         for (VmProtectionDevice device : settings.getDevices()) {
            if (!device.isDetached() && !device.isReplicated()) {
               // Exclude auto detached drivers that could not be found in SFG view.
               if (!autoDetach || device.getRecoveryPath() != null ||
                     !(device.getType().equals(VmProtectionDeviceType.FLOPPY_DRIVE) ||
                           (device.getType().equals(VmProtectionDeviceType.OPTICAL_DRIVE)))) {
                  // Example: with autoDetach true, a CD-ROM with a null recovery path is dropped,
                  // while the same CD-ROM with a path is kept. A kept device with no path still
                  // gets a locator whose VmFileLocator is empty.
                  devices.add(new DeviceInfo(
                        device.getKey(),
                        makeFileDeviceBackingLocator(device.getRecoveryPath())));
               }
            }
         }

         return devices;
      });
   }

   /**
    * Turns list of detached devices into a list of excluded devices.
    * @param settings VM protection settings
    * @return vim VM excluded device keys
    */
   static int[] processExcludedDevices(VmProtectionSettings settings) {
      // Two passes: the first counts the qualifying keys so the array below is sized exactly.
      // Detached devices with HOST or CLIENT backing are never listed.
      int detached = 0;
      for (VmProtectionDevice device : settings.getDevices()) {
         if (device.isDetached() && !(device.getBacking().equals(VmProtectionBackingType.HOST)
               || device.getBacking().equals(VmProtectionBackingType.CLIENT))) {
            detached++;
         }
      }

      int[] excludedDevices = new int[detached];
      for (VmProtectionDevice device : settings.getDevices()) {
         if (device.isDetached() && !(device.getBacking().equals(VmProtectionBackingType.HOST)
               || device.getBacking().equals(VmProtectionBackingType.CLIENT))) {
            // Pre-decrement fills the array from the end, so keys come out in reverse settings
            // order: keys 1, 2, 3 give [3, 2, 1], and the counter finishes at 0. The condition
            // must match the counting pass exactly.
            excludedDevices[--detached] = device.getKey();
         }
      }

      return excludedDevices;
   }

   /**
    * Obtains the SRM service for the group, creates a VmProtectionGroup stub and calls
    * queryVmMirrorOptions for the single production VM. It then waits for the returned task before
    * unwrapping the result.
    */
   private static Promise<VmProtectionGroup.VmMirrorOption> queryVmMirrorOption(
           SrmServersView view, ManagedObjectReference group, ManagedObjectReference productionVm) {
      Promise<SrmService> srmService = TopologyUtil.getSrmService(view, group, false);

      return srmService
            .thenCompose(service -> {
               VmProtectionGroup protectionGroup = (VmProtectionGroup) service.createStub(group);
               FuturePromise<ManagedObjectReference> future = new FuturePromise<>();
               protectionGroup.queryVmMirrorOptions(new ManagedObjectReference[] {productionVm}, future);
               return future.thenCompose(task -> TaskUtil.waitForTaskToFinish((Service) service, task));
            })
            .thenApply(result -> ((VmProtectionGroup.VmMirrorOptionResult[])result)[0].value);
   }

   /**
    * The location is always set. With a null recovery path, fileName and directory stay unset.
    */
   private static FileDeviceBackingLocator makeFileDeviceBackingLocator(
         FriendlyDatastorePathData recoveryPath) {
      FileDeviceBackingLocator locator = new FileDeviceBackingLocator();
      locator.location = new VmFileLocator();
      if (recoveryPath != null) {
         locator.location.fileName = recoveryPath.getFilename();
         locator.location.directory = new DirectoryLocator();
         locator.location.directory.path = recoveryPath.getPath();
         // If the datastore string converts to no moref, the directory keeps a null datastore
         // locator.
         ManagedObjectReference datastore =
               VmodlTranslator.stringToMoref(recoveryPath.getDatastore());
         locator.location.directory.datastore =
               (datastore == null ? null : makeExistingDatastoreLocator(datastore));
      }
      return locator;
   }

   private static DatastoreLocator makeExistingDatastoreLocator(ManagedObjectReference datastore) {
      ExistingDatastoreLocator result = new ExistingDatastoreLocator();
      result.datastore = datastore;
      return result;
   }

   /**
    * Produces a FriendlyDatastorePathData from a file backing, using the datastore's display name
    * when a datastore locator is present.
    */
   private static Promise<FriendlyDatastorePathData> getDatastorePath(
         final FileDeviceBackingLocator locator, final SrmServersView view) {
      VmFileLocator vmLocator = locator.getLocation();
      ExistingDatastoreLocator dsLocator = (ExistingDatastoreLocator) vmLocator.directory.datastore;
      // materialize turns a failed name lookup into a result value. A missing name therefore still
      // yields a path, logged and built with the localized "nameNotFound" text.
      if (dsLocator != null) {
         return PCUtil
               .retrieveProperty(view, dsLocator.datastore, "name")
               .materialize()
               .thenApply(dsNamePr -> {
                  if (dsNamePr.isSuccessful()) {
                     return VmodlTranslator
                           .getDatastorePath(
                                 dsLocator.datastore,
                                 formatDatastorePath((String) dsNamePr.getResult(), vmLocator));
                  } else {
                     LOGGER.error("Unable to get datastore name for datastore '{}'.",
                           dsLocator.datastore, dsNamePr.getError());
                     return VmodlTranslator
                           .getDatastorePath(
                                 dsLocator.datastore,
                                 formatDatastorePath(SrmL10N.localize("nameNotFound"), vmLocator));
                  }
               });
      } else {
         // Without a datastore, an empty name is used and the path's datastore reference is null.
         return Promises.resolve(
               VmodlTranslator
                     .getDatastorePath(null, formatDatastorePath("", vmLocator)));
      }
   }

   /**
    * Joins the directory path and file name and prefixes the datastore name.
    */
   private static String formatDatastorePath(String dsName, VmFileLocator vmLocator) {
      String path = vmLocator.directory.path;
      // One leading slash is stripped only when a name will be prefixed. For example, "ds1" with
      // path "/vm1" uses "vm1", while an empty name keeps "/vm1".
      if (path.startsWith("/") && StringUtils.isNotEmpty(dsName)) {
         path = path.substring(1);
      }

      return DatastorePathUtil.prefixWithDatastoreName(dsName,
            DatastorePathUtil.constructPath(path, vmLocator.fileName));
   }
}
