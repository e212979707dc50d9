/*
 * Holds the storage details of one virtual machine: its reference and name, its raw device list,
 * its file layout, the datastores it uses and any error met while gathering them. The disk array
 * and the key-to-device map are both derived from the device list on first read and then cached.
 * Devices therefore have to be set before getDisks or getDeviceMap is first called, because
 * setDevices clears neither cache.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.vim.binding.vim.vm.FileInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class VmStorageData {

   private MoRefData _vmRef;
   private String _vmName;
   private VirtualDevice[] _devices;
   private FileInfo _vmFileConfig;

   /**
    * Cache filled by getDisks; null means it has not been derived yet.
    */
   private VirtualDisk[] _disks = null;
   private MoRefData _vmConfigDatastoreRef;
   private MoRefData[] _vmDatastoreRefs;
   /**
    * Cache filled by getDeviceMap from the device keys; null means it has not been built yet.
    */
   private Map<Integer, VirtualDevice> _deviceMap = null;
   private Exception _error;

   public MoRefData getVmRef() {
      return _vmRef;
   }

   public void setVmRef(MoRefData moRef) {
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
      // A null cache triggers extraction, so after setDisks(null) the next call filters the
      // current devices again.
      if (_disks == null) {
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

   /**
    * Replaces the cache outright; getDisks then returns any non-null value as given, without
    * checking it against the devices.
    */
   public void setDisks(VirtualDisk[] disks) {
      this._disks = disks;
   }

   public FileInfo getVmFileConfig() {
      return _vmFileConfig;
   }

   public void setVmFileConfig(FileInfo vmFileConfig) {
      this._vmFileConfig = vmFileConfig;
   }

   public MoRefData getVmConfigDatastoreRef() {
      return _vmConfigDatastoreRef;
   }

   public void setVmConfigDatastoreRef(MoRefData vmConfigDatastoreRef) {
      _vmConfigDatastoreRef = vmConfigDatastoreRef;
   }

   public MoRefData[] getVmDatastoreRefs() {
      return _vmDatastoreRefs;
   }

   public void setVmDatastoreRefs(MoRefData[] vmDatastoreRefs) {
      _vmDatastoreRefs = vmDatastoreRefs;
   }

   private VirtualDisk[] extractVirtualDisks(VirtualDevice[] devices) {
      // Null or empty input yields an empty array rather than null, so callers can iterate over
      // the result without a check.
      if (ArrayUtils.isEmpty(devices)) {
         return new VirtualDisk[0];
      }
      ArrayList<VirtualDisk> disks = new ArrayList<>();
      // Only VirtualDisk instances pass the filter, so devices [controller, disk, network card]
      // give [disk]. Null entries fail instanceof and are skipped.
      for (VirtualDevice device : devices) {
         if (device instanceof VirtualDisk) {
            disks.add((VirtualDisk) device);
         }
      }
      return disks.toArray(new VirtualDisk[0]);
   }

   private Map<Integer, VirtualDevice> createDeviceMap(VirtualDevice[] devices) {
      // Null or empty input yields an empty HashMap instead of null.
      if (ArrayUtils.isEmpty(devices)) {
         return new HashMap<>();
      }
      // Keys come from VirtualDevice.getKey. Devices with keys 1 and 2 map to {1, 2}, but
      // Collectors.toMap throws IllegalStateException when two devices share a key.
      return Arrays.stream(devices)
                   .collect(Collectors.toMap(VirtualDevice::getKey, Function.identity()));
   }

   public Exception getError() {
      return _error;
   }

   public void setError(Exception error) {
      _error = error;
   }

   /**
    * Reads the cache fields directly rather than through the getters, so disks and the device map
    * print as null until their getters have run.
    */
   @Override
   public String toString() {
      String nl = "\n";
      return "VmStorageData {" +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_vmRef = ", _vmRef), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_vmName = ", _vmName), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_devices = ", _devices), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_vmFileConfig = ", _vmFileConfig), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_disks = ", _disks), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_vmConfigDatastoreRef = ", _vmConfigDatastoreRef), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_vmDatastoreRefs = ", _vmDatastoreRefs), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_deviceMap = ", _deviceMap), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_error = ", _error), false) + nl + "}";
   }
}
