/*
 * Holds storage data gathered for one VM: its reference, name, virtual devices, file layout,
 * config and other datastores, plus an error slot for a failed gather. The disk array and the
 * key-to-device map are derived lazily from the devices array on first access and then cached.
 * setDevices does not clear either cache, so devices must be set before getDisks or getDeviceMap
 * is first called.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class VmStorageData {
   private ManagedObjectReference _vmRef;
   private String _vmName;
   private VirtualDevice[] _devices;
   private FileInfo _vmFileConfig;
   /**
    * Null means not yet derived. getDisks fills it from the devices on first use unless setDisks
    * supplied a value.
    */
   private VirtualDisk[] _disks = null;
   private ManagedObjectReference _vmConfigDatastoreRef;
   private ManagedObjectReference[] _vmDatastoreRefs;
   /**
    * Null until getDeviceMap first builds it from the devices.
    */
   private Map<Integer, VirtualDevice> _deviceMap = null;

   /**
    * Records a failure for this VM so the holder can carry it alongside partial data instead of
    * throwing.
    */
   private Exception _error;

   public ManagedObjectReference getVmRef() {
      return _vmRef;
   }

   public void setVmRef(ManagedObjectReference moRef) {
      this._vmRef = moRef;
   }

   public String getVmName() {
      return _vmName;
   }

   public void setVmName(String name) {
      this._vmName = name;
   }

   public VirtualDevice[] getDevices() {
      return _devices;
   }

   public void setDevices(VirtualDevice[] devices) {
      this._devices = devices;
   }

   public VirtualDisk[] getDisks() {
      // A disks array set through setDisks is returned as is. Setting it to null makes the next
      // call derive the disks from the devices again.
      if (null == _disks) {
         _disks = extractVirtualDisks(getDevices());
      }

      return _disks;
   }

   public Map<Integer, VirtualDevice> getDeviceMap() {
      if (_deviceMap == null) {
         _deviceMap = createDeviceMap(getDevices());
      }

      return _deviceMap;
   }

   public void setDisks(VirtualDisk[] disks) {
      this._disks = disks;
   }

   public FileInfo getVmFileConfig() {
      return _vmFileConfig;
   }

   public void setVmFileConfig(FileInfo vmFileConfig) {
      this._vmFileConfig = vmFileConfig;
   }

   public ManagedObjectReference getVmConfigDatastoreRef() {
      return _vmConfigDatastoreRef;
   }

   public void setVmConfigDatastoreRef(ManagedObjectReference vmConfigDatastoreRef) {
      this._vmConfigDatastoreRef = vmConfigDatastoreRef;
   }

   public ManagedObjectReference[] getVmDatastoreRefs() {
      return _vmDatastoreRefs;
   }

   public void setVmDatastoreRefs(ManagedObjectReference[] vmDatastoreRefs) {
      this._vmDatastoreRefs = vmDatastoreRefs;
   }

   /**
    * Keeps only VirtualDisk instances in device order. Null or empty input gives an empty array,
    * never null.
    */
   private VirtualDisk[] extractVirtualDisks(VirtualDevice[] devices) {
      if (ArrayUtils.isEmpty(devices)) {
         return new VirtualDisk[0];
      }

      ArrayList<VirtualDisk> disks = new ArrayList<>();
      for (VirtualDevice device : devices) {
         if (device instanceof VirtualDisk) {
            disks.add((VirtualDisk) device);
         }
      }

      return disks.toArray(new VirtualDisk[0]);
   }

   private Map<Integer, VirtualDevice> createDeviceMap(VirtualDevice[] devices) {
      if (ArrayUtils.isEmpty(devices)) {
         return new HashMap<>();
      }

      // Collectors.toMap throws IllegalStateException if two devices share a key. Null or empty
      // devices give an empty HashMap instead.
      return Arrays.stream(devices).collect(
         Collectors.toMap(VirtualDevice::getKey, Function.identity()));
   }

   public Exception getError() {
      return _error;
   }

   public void setError(Exception error) {
      _error = error;
   }
}
