/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.NicInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds a NIC's device id, MAC address, IP settings and DNS suffixes as public fields; macAddress
 * has a setter but no getter.
 */
public class NicInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public int deviceId;
   public String macAddress;
   public com.vmware.vim.binding.vim.vm.customization.IPSettings ipSettings;
   public String[] dnsSuffixes;

   public int getDeviceId() {
      return deviceId;
   }

   public void setDeviceId(int deviceId) {
      this.deviceId = deviceId;
   }

   public void setMacAddress(String macAddress) {
      this.macAddress = macAddress;
   }

   public com.vmware.vim.binding.vim.vm.customization.IPSettings getIpSettings() {
      return ipSettings;
   }

   public void setIpSettings(com.vmware.vim.binding.vim.vm.customization.IPSettings ipSettings) {
      this.ipSettings = ipSettings;
   }

   public String[] getDnsSuffixes() {
      return dnsSuffixes;
   }

   public void setDnsSuffixes(String[] dnsSuffixes) {
      this.dnsSuffixes = dnsSuffixes;
   }
}
