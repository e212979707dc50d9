/*
 * Turns a VM's virtual disks, CD/DVD drives and floppy drives into VmProtectionDevice models. Each
 * create method feeds the device's key, label and backing into a builder subclass. build first
 * sets type, label and key, then classifies the backing synchronously in configure. It then starts
 * two asynchronous steps: looking up datastore names through the property collector, and resolving
 * a friendly path through DatastoreUtil and the DatastoreCache. Both steps return consumers that
 * are applied to the same device once both resolve. The disk builder walks each backing's parent
 * chain, so every datastore a disk depends on is listed.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.DatastoreCache;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.DatastoreUtil;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionBackingType;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDevice;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionDeviceType;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.vm.device.VirtualCdrom;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vim.vm.device.VirtualFloppy;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class for {@link VmProtectionDevice} instances.
 */
class DeviceFactory {
   private static final Logger LOGGER = LoggerFactory.getLogger(DeviceFactory.class);
   private final SrmServersView _view;
   private final DatastoreCache _dsCache;

   DeviceFactory(SrmServersView view, DatastoreCache dsCache) {
      // Only the view is checked; the datastore cache is used only when a file-backed device needs
      // its friendly path.
      Validate.notNull(view, "SrmServersView");

      this._view = view;
      this._dsCache = dsCache;
   }

   /**
    * @param disk The instance of the source disk.
    */
   Promise<VmProtectionDevice> createDisk(VirtualDisk disk) {
      // Expects the disk's deviceInfo to be set, since the label is read from it directly.
      return new DiskDeviceBuilder()
         .setKey(disk.key)
         .setLabel(disk.deviceInfo.label)
         .setBackingInfo(disk.backing)
         .build();
   }

   /**
    * @param cdrom The instance of the source CD/DVD drive.
    */
   Promise<VmProtectionDevice> createCdrom(VirtualCdrom cdrom) {
      return new CdromDeviceBuilder()
         .setKey(cdrom.key)
         .setLabel(cdrom.deviceInfo.label)
         .setBackingInfo(cdrom.backing)
         .build();
   }

   /**
    * @param floppy The instance of the source floppy drive.
    */
   Promise<VmProtectionDevice> createFloppy(VirtualFloppy floppy) {
      return new FloppyDeviceBuilder()
         .setKey(floppy.key)
         .setLabel(floppy.deviceInfo.label)
         .setBackingInfo(floppy.backing)
         .build();
   }

   /**
    * Inner class, so builders can use the factory's view and cache. A builder holds the state of
    * one device and is built once.
    */
   private abstract class BaseDeviceBuilder {
      private String _label;
      private int _key;
      /**
       * Package-private so DiskDeviceBuilder can inspect the backing type.
       */
      VirtualDevice.BackingInfo _backingInfo;

      public BaseDeviceBuilder setLabel(String label) {
         this._label = label;
         return this;
      }

      public BaseDeviceBuilder setKey(int key) {
         this._key = key;
         return this;
      }

      BaseDeviceBuilder setBackingInfo(VirtualDevice.BackingInfo backingInfo) {
         this._backingInfo = backingInfo;
         return this;
      }

      /**
       * Builds the device and fills in its production datastore names and friendly production path.
       */
      public Promise<VmProtectionDevice> build() {
         final VmProtectionDevice device = new VmProtectionDevice();
         device.setType(getDeviceType());
         device.setLabel(_label);
         device.setKey(_key);

         // configure runs before the asynchronous steps. For a file backing, the datastore path it
         // sets is later overwritten by the friendly path.
         configure(device);
         return getProductionDatastoreNames().thenCombine(getDeviceFriendlyProductionPathConsumer(),
                                                          (dsConsumer, friendlyPathConsumer) -> {
            // The datastore consumer runs first and the friendly-path consumer second, so the
            // friendly name is the final production path.
            dsConsumer.accept(device);
            friendlyPathConsumer.accept(device);

            return device;
         });
      }

      protected void configure(VmProtectionDevice device) {
         // Client-side and host-device backings are marked as not replicated and detached. File
         // backings leave those flags untouched and get a datastore path instead.
         if (_backingInfo instanceof VirtualDevice.RemoteDeviceBackingInfo) {
            device.setBacking(VmProtectionBackingType.CLIENT);
            device.setReplicated(false);
            device.setDetached(true);
         } else if (_backingInfo instanceof VirtualDevice.DeviceBackingInfo) {
            device.setBacking(VmProtectionBackingType.HOST);
            device.setReplicated(false);
            device.setDetached(true);
         } else if (_backingInfo instanceof VirtualDevice.FileBackingInfo) {
            final VirtualDevice.FileBackingInfo backing = ((VirtualDevice.FileBackingInfo) _backingInfo);

            device.setBacking(VmProtectionBackingType.FILE);
            // Builds the production path from the datastore reference and file name, as a first
            // value before the friendly path replaces it.
            device.setProductionPath(VmodlTranslator.getDatastorePath(backing.datastore, backing.fileName));
         } else {
            LOGGER.warn("The given BackingInfo instance is of unsupported type : " + _backingInfo.getClass().getName());
         }
      }

      protected abstract VmProtectionDeviceType getDeviceType();

      /**
       * The base version yields at most one datastore, taken from a file backing. Any other
       * backing yields an empty set.
       */
      protected Set<ManagedObjectReference> getProductionDatastores() {
         final Set<ManagedObjectReference> datastores = new HashSet<>();
         if (_backingInfo instanceof  VirtualDevice.FileBackingInfo) {
            final VirtualDevice.FileBackingInfo backing = (VirtualDevice.FileBackingInfo) _backingInfo;
            if (backing.datastore != null) {
               datastores.add(backing.datastore);
            }
         }

         return datastores;
      }

      private Promise<Consumer<VmProtectionDevice>> getProductionDatastoreNames() {
         Set<ManagedObjectReference> datastores = getProductionDatastores();
         // With no datastores, the property collector is not called and a no-op consumer is
         // returned.
         if (CollectionUtils.isEmpty(datastores)) {
            return Promises.resolve(vmProtectionDevice -> {});
         }

         Promise<PcResult> namesResultPromise = PCUtil.retrieveProperties(
            _view,
            datastores,
            new String[] {"name"});

         return namesResultPromise.thenApply(names -> {
            List<String> result = new LinkedList<>();
            for (ManagedObjectReference moRef : datastores) {
               String name;
               try {
                  // A missing name is replaced with a localized placeholder built from the
                  // reference value, so one unreadable datastore does not fail the whole list.
                  name = names.getProperty(moRef, "name");
               } catch (PcResult.PcResultException ex) {
                  name = SrmL10N.localize("nameNotFound.format", moRef.getValue());
                  LOGGER.warn("Cannot find the name of datastore : " + moRef.getValue());
               }
               // Names follow the HashSet's iteration order, which has no fixed order.
               result.add(name);
            }
            // The consumer captures the finished list and sets it as the device's production
            // datastores.
            return vmProtectionDevice -> vmProtectionDevice.setProductionDatastores(result);
         });
      }

      Promise<Consumer<VmProtectionDevice>> getDeviceFriendlyProductionPathConsumer() {
         if (_backingInfo instanceof VirtualDevice.FileBackingInfo) {
            final VirtualDevice.FileBackingInfo fbInfo = (VirtualDevice.FileBackingInfo)_backingInfo;
            // Resolves the friendly path for the backing's datastore and file name through the
            // shared cache; both outcomes are logged here.
            return DatastoreUtil
               .getFolderFriendlyNameByPath(_dsCache, fbInfo.getDatastore(), fbInfo.getFileName())
                  .onSuccess(friendlyName ->
                  LOGGER.trace("Got friendly name {} for path {}",
                               friendlyName, fbInfo.getFileName()))
                  .onError(error -> {
                       LOGGER.error("Failed to get friendly name for path {}",
                                    fbInfo.getFileName(), error);
                  })
                  .thenApply(friendlyName -> vmProtectionDevice -> {
                     // Overwrites the datastore path set in configure with the friendly name.
                     vmProtectionDevice.setProductionPath(friendlyName);
                  });
         } else {
            LOGGER.trace("Device backing info is not FileBackingInfo - no friendly name available.");
            // Non-file backings get a no-op, so build can always combine two consumers.
            return Promises.resolve(vmProtectionDevice -> {});
         }
      }
   }

   /**
    * Disk builder that collects datastores from the whole backing chain and flags raw-device
    * mappings.
    */
   private class DiskDeviceBuilder extends BaseDeviceBuilder {
      private DiskDeviceBuilder() {
      }

      @Override
      protected VmProtectionDeviceType getDeviceType() {
         return VmProtectionDeviceType.HARD_DRIVE;
      }

      /**
       * Each backing type has its own typed parent field, so each type is walked separately. For
       * example, a delta disk on datastore B whose parent is on datastore A yields {A, B}.
       * Repeated datastores collapse in the set.
       */
      @Override
      protected Set<ManagedObjectReference> getProductionDatastores() {
         final Set<ManagedObjectReference> datastores = new HashSet<>();
         if (_backingInfo instanceof VirtualDisk.FlatVer1BackingInfo) {
            VirtualDisk.FlatVer1BackingInfo backing = (VirtualDisk.FlatVer1BackingInfo) _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         } else if (_backingInfo instanceof VirtualDisk.FlatVer2BackingInfo) {
            VirtualDisk.FlatVer2BackingInfo backing = (VirtualDisk.FlatVer2BackingInfo)  _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         } else if (_backingInfo instanceof VirtualDisk.RawDiskMappingVer1BackingInfo) {
            VirtualDisk.RawDiskMappingVer1BackingInfo backing = (VirtualDisk.RawDiskMappingVer1BackingInfo) _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         } else if (_backingInfo instanceof VirtualDisk.SeSparseBackingInfo) {
            VirtualDisk.SeSparseBackingInfo backing = (VirtualDisk.SeSparseBackingInfo) _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         } else if (_backingInfo instanceof VirtualDisk.SparseVer1BackingInfo) {
            VirtualDisk.SparseVer1BackingInfo backing = (VirtualDisk.SparseVer1BackingInfo) _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         } else if (_backingInfo instanceof VirtualDisk.SparseVer2BackingInfo) {
            VirtualDisk.SparseVer2BackingInfo backing = (VirtualDisk.SparseVer2BackingInfo) _backingInfo;
            while (backing != null) {
               datastores.add(backing.datastore);
               backing = backing.parent;
            }
         }

         // Backings in the chain may have no datastore; dropping null keeps the name lookup from
         // receiving a null reference.
         datastores.remove(null);
         return datastores;
      }

      @Override
      protected void configure(VmProtectionDevice device) {
         // The base classification runs first; a raw-device mapping then replaces whatever backing
         // type it set with RDM.
         super.configure(device);

         if (_backingInfo instanceof VirtualDisk.RawDiskMappingVer1BackingInfo) {
            device.setBacking(VmProtectionBackingType.RDM);
         }
      }
   }

   /**
    * CD/DVD drives rely fully on the base classification and single-datastore lookup.
    */
   private class CdromDeviceBuilder extends BaseDeviceBuilder {
      private CdromDeviceBuilder() {
      }

      @Override
      protected VmProtectionDeviceType getDeviceType() {
         return VmProtectionDeviceType.OPTICAL_DRIVE;
      }
   }

   /**
    * Floppy drives likewise use the base behaviour, changing only the reported device type.
    */
   private class FloppyDeviceBuilder extends BaseDeviceBuilder {
      private FloppyDeviceBuilder() {
      }

      @Override
      protected VmProtectionDeviceType getDeviceType() {
         return VmProtectionDeviceType.FLOPPY_DRIVE;
      }
   }
}
