/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.VmRecoverySettings,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.dr.vimext.NicInfo;
import com.vmware.vim.binding.vmodl.DynamicData;

public class VmRecoverySettings extends DynamicData {
   private static final long serialVersionUID = 1L;

   public Long changeVersion;
   public int recoveryPriority;
   public com.vmware.vim.binding.vim.VirtualMachine.PowerState finalPowerState;
   public Callout[] prePowerOnCallouts;
   public Callout[] postPowerOnCallouts;
   public boolean skipGuestShutdown;
   public Integer powerOffTimeout;
   public Integer powerOnTimeout;
   public Integer powerOnDelay;
   public boolean allowMigration;
   public boolean customizeIpSettings;
   public Boolean useIPSubnetMapping;
   public NicInfo[] localNetworkInfo;
   public NicInfo[] remoteNetworkInfo;
   public String[] dependentVmIds;
   public Status status;

   public Long getChangeVersion() {
      return changeVersion;
   }

   public void setChangeVersion(Long changeVersion) {
      this.changeVersion = changeVersion;
   }

   public int getRecoveryPriority() {
      return recoveryPriority;
   }

   public void setRecoveryPriority(int recoveryPriority) {
      this.recoveryPriority = recoveryPriority;
   }

   public com.vmware.vim.binding.vim.VirtualMachine.PowerState getFinalPowerState() {
      return finalPowerState;
   }

   public void setFinalPowerState(com.vmware.vim.binding.vim.VirtualMachine.PowerState finalPowerState) {
      this.finalPowerState = finalPowerState;
   }

   public Callout[] getPrePowerOnCallouts() {
      return prePowerOnCallouts;
   }

   public void setPrePowerOnCallouts(Callout[] prePowerOnCallouts) {
      this.prePowerOnCallouts = prePowerOnCallouts;
   }

   public Callout[] getPostPowerOnCallouts() {
      return postPowerOnCallouts;
   }

   public void setPostPowerOnCallouts(Callout[] postPowerOnCallouts) {
      this.postPowerOnCallouts = postPowerOnCallouts;
   }

   public boolean isSkipGuestShutdown() {
      return skipGuestShutdown;
   }

   public void setSkipGuestShutdown(boolean skipGuestShutdown) {
      this.skipGuestShutdown = skipGuestShutdown;
   }

   public Integer getPowerOffTimeout() {
      return powerOffTimeout;
   }

   public void setPowerOffTimeout(Integer powerOffTimeout) {
      this.powerOffTimeout = powerOffTimeout;
   }

   public Integer getPowerOnTimeout() {
      return powerOnTimeout;
   }

   public void setPowerOnTimeout(Integer powerOnTimeout) {
      this.powerOnTimeout = powerOnTimeout;
   }

   public Integer getPowerOnDelay() {
      return powerOnDelay;
   }

   public void setPowerOnDelay(Integer powerOnDelay) {
      this.powerOnDelay = powerOnDelay;
   }

   public boolean isAllowMigration() {
      return allowMigration;
   }

   public void setAllowMigration(boolean allowMigration) {
      this.allowMigration = allowMigration;
   }

   public boolean isCustomizeIpSettings() {
      return customizeIpSettings;
   }

   public void setCustomizeIpSettings(boolean customizeIpSettings) {
      this.customizeIpSettings = customizeIpSettings;
   }

   public Boolean getUseIPSubnetMapping() {
      return useIPSubnetMapping;
   }

   public void setUseIPSubnetMapping(Boolean useIPSubnetMapping) {
      this.useIPSubnetMapping = useIPSubnetMapping;
   }

   public NicInfo[] getLocalNetworkInfo() {
      return localNetworkInfo;
   }

   public void setLocalNetworkInfo(NicInfo[] localNetworkInfo) {
      this.localNetworkInfo = localNetworkInfo;
   }

   public NicInfo[] getRemoteNetworkInfo() {
      return remoteNetworkInfo;
   }

   public void setRemoteNetworkInfo(NicInfo[] remoteNetworkInfo) {
      this.remoteNetworkInfo = remoteNetworkInfo;
   }

   public void setDependentVmIds(String[] dependentVmIds) {
      this.dependentVmIds = dependentVmIds;
   }

   public Status getStatus() {
      return status;
   }

   public void setStatus(Status status) {
      this.status = status;
   }

   public enum Status {
      ok, syncConflict;
   }
}
