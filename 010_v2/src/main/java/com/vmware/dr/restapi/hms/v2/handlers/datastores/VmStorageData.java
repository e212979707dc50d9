/*
 * The storage data of one VM: its devices (from which the disks and a device-by-key map are
 * derived), its file layout, the datastores it uses and the datastore holding its config file. A
 * VM whose data could not be read carries the error instead.
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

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
   private VirtualDisk[] _disks = null;
   private ManagedObjectReference _vmConfigDatastoreRef;
   private ManagedObjectReference[] _vmDatastoreRefs;
   private Map<Integer, VirtualDevice> _deviceMap = null;
   private Exception _error;

   public ManagedObjectReference getVmRef() {
      return _vmRef;
   }

   public void setVmRef(ManagedObjectReference vmRef) {
      _vmRef = vmRef;
   }

   public String getVmName() {
      return _vmName;
   }

   public void setVmName(String vmName) {
      _vmName = vmName;
   }

   public void setDevices(VirtualDevice[] devices) {
      _devices = devices;
   }

   /**
    * The virtual disks among the devices, in device order; derived on first use.
    */
   public VirtualDisk[] getDisks() {
      if (_disks == null) {
         _disks = ArrayUtils.isEmpty(_devices) ? new VirtualDisk[0] :
               Arrays.stream(_devices)
                     .filter(device -> device instanceof VirtualDisk)
                     .map(device -> (VirtualDisk) device)
                     .toArray(VirtualDisk[]::new);
      }
      return _disks;
   }

   /**
    * The devices by key; derived on first use.
    */
   public Map<Integer, VirtualDevice> getDeviceMap() {
      if (_deviceMap == null) {
         _deviceMap = ArrayUtils.isEmpty(_devices) ? new HashMap<>() :
               Arrays.stream(_devices)
                     .collect(Collectors.toMap(VirtualDevice::getKey, Function.identity()));
      }
      return _deviceMap;
   }

   public FileInfo getVmFileConfig() {
      return _vmFileConfig;
   }

   public void setVmFileConfig(FileInfo vmFileConfig) {
      _vmFileConfig = vmFileConfig;
   }

   public ManagedObjectReference getVmConfigDatastoreRef() {
      return _vmConfigDatastoreRef;
   }

   public void setVmConfigDatastoreRef(ManagedObjectReference vmConfigDatastoreRef) {
      _vmConfigDatastoreRef = vmConfigDatastoreRef;
   }

   public ManagedObjectReference[] getVmDatastoreRefs() {
      return _vmDatastoreRefs;
   }

   public void setVmDatastoreRefs(ManagedObjectReference[] vmDatastoreRefs) {
      _vmDatastoreRefs = vmDatastoreRefs;
   }

   public Exception getError() {
      return _error;
   }

   public void setError(Exception error) {
      _error = error;
   }
}
