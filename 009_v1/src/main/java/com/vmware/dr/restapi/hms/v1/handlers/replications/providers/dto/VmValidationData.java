/*
 * Mutable holder for the VM, host and privilege facts that replication validation reads, filled
 * one setter at a time by the provider. A few answers are derived from the stored values rather
 * than stored: fault-tolerance status, the disk list, and the encryption flags. The encryption and
 * not-supported-reason getters read through to the VmCapabilities given to setCapabilities. That
 * object must be set before those getters are called, since they dereference it directly. The disk
 * list is computed lazily from the devices and cached.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers.dto;

import com.vmware.dr.restapi.hms.v1.models.VmCapabilities;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vm.FaultToleranceConfigInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

public class VmValidationData {

   private String _name;
   private VirtualDevice[] _devices;
   private ManagedObjectReference _host;
   private String _hwVersion;
   private VirtualMachine.ConnectionState _connectionState;
   private VirtualMachine.FaultToleranceState _faultToleranceState;
   private FaultToleranceConfigInfo _ftInfo;
   /**
    * Primitive, so the setter needs a non-null value and there is no "unknown" state; this also
    * holds for the other boolean fields.
    */
   private boolean _hbrSupported;
   private HostSystem.ConnectionState _hostConnectionState;
   private HostSystem.PowerState _hostPowerState;
   private boolean _hostIsInMaintenanceMode;
   private AboutInfo _hostProduct;
   private ManagedByInfo _managedByInfo;
   private OptionValue _eamOvfPackageUrl;
   private OptionValue _eamAgencyMoId;
   private OptionValue _eamAgentMoId;

   private boolean _template;
   /**
    * Device keys of encrypted disks, as supplied by the caller; nothing here computes it.
    */
   private List<Integer> _vmEncryptedDevices;
   private VmCapabilities _capabilities;
   private boolean _replicated;
   private ManagedObjectReference[] _datastores;

   /**
    * Cache for getDisks; null means it has not been computed yet.
    */
   private VirtualDisk[] _disks = null;
   private boolean _vrPrivilegesGranted;

   public VirtualDevice[] getDevices() {
      return _devices;
   }

   public void setDevices(VirtualDevice[] devices) {
      this._devices = devices;
   }

   public ManagedObjectReference getHost() {
      return _host;
   }

   public void setHost(ManagedObjectReference host) {
      this._host = host;
   }

   public String getHwVersion() {
      return _hwVersion;
   }

   public void setHwVersion(String hwVersion) {
      this._hwVersion = hwVersion;
   }

   public VirtualMachine.ConnectionState getConnectionState() {
      return _connectionState;
   }

   public void setConnectionState(VirtualMachine.ConnectionState connectionState) {
      this._connectionState = connectionState;
   }

   public void setFaultToleranceState(VirtualMachine.FaultToleranceState faultToleranceState) {
      this._faultToleranceState = faultToleranceState;
   }

   public void setFtInfo(FaultToleranceConfigInfo ftInfo) {
      this._ftInfo = ftInfo;
   }

   public boolean isHbrSupported() {
      return _hbrSupported;
   }

   public void setHbrSupported(boolean hbrSupported) {
      this._hbrSupported = hbrSupported;
   }

   public HostSystem.ConnectionState getHostConnectionState() {
      return _hostConnectionState;
   }

   public void setHostConnectionState(HostSystem.ConnectionState hostConnectionState) {
      this._hostConnectionState = hostConnectionState;
   }

   public HostSystem.PowerState getHostPowerState() {
      return _hostPowerState;
   }

   public void setHostPowerState(HostSystem.PowerState hostPowerState) {
      this._hostPowerState = hostPowerState;
   }

   public boolean getTemplate() {
      return _template;
   }

   public void setTemplate(boolean template) {
      this._template = template;
   }

   public boolean isHostIsInMaintenanceMode() {
      return _hostIsInMaintenanceMode;
   }

   public void setHostIsInMaintenanceMode(boolean hostIsInMaintenanceMode) {
      this._hostIsInMaintenanceMode = hostIsInMaintenanceMode;
   }

   public AboutInfo getHostProduct() {
      return _hostProduct;
   }

   public void setHostProduct(AboutInfo hostProduct) {
      this._hostProduct = hostProduct;
   }

   public ManagedByInfo getManagedByInfo() {
      return _managedByInfo;
   }

   public void setManagedByInfo(ManagedByInfo managedByInfo) {
      this._managedByInfo = managedByInfo;
   }

   public ManagedObjectReference[] getDatastores() {
      return _datastores;
   }

   public void setDatastores(ManagedObjectReference[] datastores) {
      this._datastores = datastores;
   }

   /**
    * All three conditions must hold: a state is present, that state is not notConfigured, and the
    * FT info has a role above zero. For example, a running state with role 1 gives true, role 0
    * gives false, and notConfigured gives false whatever the role.
    */
   public boolean isFtVm() {
      // FT counts only when it is configured and the VM has an FT role
      if (_faultToleranceState != null
            && _faultToleranceState != VirtualMachine.FaultToleranceState.notConfigured
            && _ftInfo != null && _ftInfo.role > 0) {
         return true;
      }
      return false;
   }

   /**
    * The value is computed on the first call from the current devices and kept afterwards. Because
    * an empty array is cached rather than null, it is never recomputed, and a later setDevices
    * does not refresh it. setDisks replaces the cached value directly.
    */
   public VirtualDisk[] getDisks() {
      if (_disks == null) {
         _disks = extractVirtualDisks(getDevices());
      }
      return _disks;
   }

   public void setDisks(VirtualDisk[] disks) {
      this._disks = disks;
   }

   public boolean getVrPrivilegesGranted() {
      return _vrPrivilegesGranted;
   }

   public void setVrPrivilegesGranted(boolean vrPrivilegesGranted) {
      this._vrPrivilegesGranted = vrPrivilegesGranted;
   }

   public OptionValue getEamOvfPackageUrl() {
      return _eamOvfPackageUrl;
   }

   public void setEamOvfPackageUrl(OptionValue eamOvfPackageUrl) {
      this._eamOvfPackageUrl = eamOvfPackageUrl;
   }

   public OptionValue getEamAgencyMoId() {
      return _eamAgencyMoId;
   }

   public void setEamAgencyMoId(OptionValue eamAgencyMoId) {
      this._eamAgencyMoId = eamAgencyMoId;
   }

   public OptionValue getEamAgentMoId() {
      return _eamAgentMoId;
   }

   public void setEamAgentMoId(OptionValue eamAgentMoId) {
      this._eamAgentMoId = eamAgentMoId;
   }

   /**
    * Keeps only VirtualDisk instances, in device order, and always returns an array (never null),
    * empty when devices is null or empty.
    */
   private VirtualDisk[] extractVirtualDisks(VirtualDevice[] devices) {
      if (devices == null || devices.length == 0)
         return new VirtualDisk[0];
      ArrayList<VirtualDisk> disks = new ArrayList<VirtualDisk>();
      for (VirtualDevice device : devices) {
         if (device instanceof VirtualDisk) {
            disks.add((VirtualDisk) device);
         }
      }
      return disks.toArray(new VirtualDisk[0]);
   }

   public List<Integer> getVmEncryptedDevices() {
      return _vmEncryptedDevices;
   }

   public void setVmEncryptedDevices(List<Integer> _vmEncryptedDevices) {
      this._vmEncryptedDevices = _vmEncryptedDevices;
   }

   /**
    * This and the getters below read straight from _capabilities, with no copy or default of their
    * own.
    */
   public boolean isLwdEncryptionSupported() {
      return _capabilities.getLwdEncryptionSupported();
   }

   public boolean isVmCryptSupported() {
      return _capabilities.getVmCryptSupported();
   }

   public boolean isVmEncrypted() {
      return _capabilities.getVmEncrypted();
   }

   public boolean isNativeKeyProviderSupported() {
      return _capabilities.getLwdEncryptionSupported();
   }

   public String getVmEncryptionKeyProviderType() {
      return _capabilities.getVmEncryptionKeyProviderType();
   }

   public List<String> getReplicationNotSupportedReasons() {
      return _capabilities.getReplicationNotSupportedReasons();
   }

   /**
    * Must be called before any of the capability-backed getters above.
    */
   public void setCapabilities(VmCapabilities _capabilities) {
      this._capabilities = _capabilities;
   }

   public String getName() {
      return _name;
   }

   public void setName(String _name) {
      this._name = _name;
   }

   public boolean isReplicated() {
      return _replicated;
   }

   public void setReplicated(boolean _replicated) {
      this._replicated = _replicated;
   }
}
