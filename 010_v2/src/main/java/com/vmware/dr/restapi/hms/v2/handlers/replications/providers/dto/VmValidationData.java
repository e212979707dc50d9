/*
 * A plain holder that gathers a VM's devices, host state, fault-tolerance settings, EAM option
 * values, encryption data and capability flags, so validation code can read them from one object.
 * Gathering code fills it through the setters and validation reads it afterwards. No setter
 * validates or copies, so the stored arrays and lists are the caller's own objects. Two members
 * derive values: isFtVm combines the fault-tolerance state with its config, and getDisks filters
 * the disks out of the devices once and caches them. The encryption and replication-support
 * getters delegate to a VmCapabilities object, which must be set before they are called.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications.providers.dto;

import com.vmware.dr.restapi.hms.v2.models.VmCapabilities;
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

/**
 * Aggregated data required for VM validation.
 */
public class VmValidationData {
   private String _name;
   private VirtualDevice[] _devices;
   private ManagedObjectReference _host;
   private String _hwVersion;
   private VirtualMachine.ConnectionState _connectionState;
   private VirtualMachine.FaultToleranceState _faultToleranceState;
   private FaultToleranceConfigInfo _ftInfo;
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
   private List<Integer> _vmEncryptedDevices;
   /**
    * Backing object for the encryption and replication-support getters. While it is null those
    * getters throw NullPointerException.
    */
   private VmCapabilities _capabilities;

   private boolean _replicated;

   private ManagedObjectReference[] _datastores;

   // a cached value used by getDisks
   private VirtualDisk[] _disks = null;

   private boolean _vrPrivilegesGranted;

   public VirtualDevice[] getDevices() {
      return _devices;
   }

   /**
    * Replacing the devices does not clear a cached disk list. Call this before the first getDisks,
    * or reset the cache with setDisks(null).
    */
   public void setDevices(VirtualDevice[] devices) {
      _devices = devices;
   }

   public ManagedObjectReference getHost() {
      return _host;
   }

   public void setHost(ManagedObjectReference host) {
      _host = host;
   }

   public String getHwVersion() {
      return _hwVersion;
   }

   public void setHwVersion(String hwVersion) {
      _hwVersion = hwVersion;
   }

   public VirtualMachine.ConnectionState getConnectionState() {
      return _connectionState;
   }

   public void setConnectionState(VirtualMachine.ConnectionState connectionState) {
      _connectionState = connectionState;
   }

   public void setFaultToleranceState(VirtualMachine.FaultToleranceState faultToleranceState) {
      _faultToleranceState = faultToleranceState;
   }

   public void setFtInfo(FaultToleranceConfigInfo ftInfo) {
      _ftInfo = ftInfo;
   }

   public boolean isHbrSupported() {
      return _hbrSupported;
   }

   public void setHbrSupported(boolean hbrSupported) {
      _hbrSupported = hbrSupported;
   }

   public HostSystem.ConnectionState getHostConnectionState() {
      return _hostConnectionState;
   }

   public void setHostConnectionState(HostSystem.ConnectionState hostConnectionState) {
      _hostConnectionState = hostConnectionState;
   }

   public HostSystem.PowerState getHostPowerState() {
      return _hostPowerState;
   }

   public void setHostPowerState(HostSystem.PowerState hostPowerState) {
      _hostPowerState = hostPowerState;
   }

   public boolean getTemplate() {
      return _template;
   }

   public void setTemplate(boolean template) {
      _template = template;
   }

   public boolean isHostIsInMaintenanceMode() {
      return _hostIsInMaintenanceMode;
   }

   public void setHostIsInMaintenanceMode(boolean hostIsInMaintenanceMode) {
      _hostIsInMaintenanceMode = hostIsInMaintenanceMode;
   }

   public AboutInfo getHostProduct() {
      return _hostProduct;
   }

   public void setHostProduct(AboutInfo hostProduct) {
      _hostProduct = hostProduct;
   }

   public ManagedByInfo getManagedByInfo() {
      return _managedByInfo;
   }

   public void setManagedByInfo(ManagedByInfo managedByInfo) {
      _managedByInfo = managedByInfo;
   }

   public ManagedObjectReference[] getDatastores() {
      return _datastores;
   }

   public void setDatastores(ManagedObjectReference[] datastores) {
      _datastores = datastores;
   }

   /**
    * A VM counts as fault tolerant only if its state is set and is not notConfigured, and its
    * config exists with a role above zero. Example: any configured state with role 0 gives false;
    * the same state with role 1 gives true.
    */
   public boolean isFtVm() {
      if (_faultToleranceState == null ||
              _faultToleranceState ==
                      VirtualMachine.FaultToleranceState.notConfigured ||
              _ftInfo == null ||
              _ftInfo.role <= 0) {
         return false;
      }
      return true;
   }

   /**
    * The first call computes the disks from the current devices, and later calls return that same
    * array. It never returns null, because missing or empty devices give an empty array.
    */
   public VirtualDisk[] getDisks() {
      if (_disks == null) {
         _disks = extractVirtualDisks(getDevices());
      }
      return _disks;
   }

   /**
    * Replaces the cached disks. Passing null makes the next getDisks recompute them from the
    * devices.
    */
   public void setDisks(VirtualDisk[] disks) {
      _disks = disks;
   }

   public boolean getVrPrivilegesGranted() {
      return _vrPrivilegesGranted;
   }

   public void setVrPrivilegesGranted(boolean vrPrivilegesGranted) {
      _vrPrivilegesGranted = vrPrivilegesGranted;
   }

   public OptionValue getEamOvfPackageUrl(){
      return _eamOvfPackageUrl;
   }

   public void setEamOvfPackageUrl(OptionValue eamOvfPackageUrl){
      _eamOvfPackageUrl = eamOvfPackageUrl;
   }

   public OptionValue getEamAgencyMoId(){
      return _eamAgencyMoId;
   }

   public void setEamAgencyMoId(OptionValue eamAgencyMoId){
      _eamAgencyMoId = eamAgencyMoId;
   }

   public OptionValue getEamAgentMoId(){
      return _eamAgentMoId;
   }

   public void setEamAgentMoId(OptionValue eamAgentMoId){
      _eamAgentMoId = eamAgentMoId;
   }

   /**
    * Keeps only devices that are VirtualDisk, in their original order. Example: devices
    * [controller, disk A, NIC, disk B] give [disk A, disk B]. A null or empty input returns a new
    * zero-length array.
    */
   private VirtualDisk[] extractVirtualDisks(VirtualDevice[] devices) {
      if (devices == null || devices.length == 0) {
         return new VirtualDisk[0];
      }

      ArrayList<VirtualDisk> disks = new ArrayList<VirtualDisk>();
      for (VirtualDevice device: devices) {
         if (device instanceof VirtualDisk) {
            disks.add((VirtualDisk)device);
         }
      }

      // toArray fills the array sized to the list, so the result holds exactly the disks found.
      VirtualDisk[] vds = new VirtualDisk[disks.size()];
      return disks.toArray(vds);
   }

   public List<Integer> getVmEncryptedDevices() {
      return _vmEncryptedDevices;
   }

   public void setVmEncryptedDevices(List<Integer> vmEncryptedDevices) {
      this._vmEncryptedDevices = vmEncryptedDevices;
   }

   /**
    * Reads straight from _capabilities, as do the capability getters below. setCapabilities must
    * have been called before any of them.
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

   public void setCapabilities(VmCapabilities capabilities) {
      _capabilities = capabilities;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public boolean isReplicated() {
     return _replicated;
   }

   /**
    * The parameter has the field's name, so "this." is needed to assign the field instead of the
    * parameter.
    */
   public void setReplicated(boolean _replicated) {
     this._replicated = _replicated;
   }
}
