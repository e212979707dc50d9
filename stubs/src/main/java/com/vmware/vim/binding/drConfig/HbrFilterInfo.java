/*
 * Replacement of the vendor library's drConfig HbrFilterInfo, written from this project's callers:
 * the NICs of the replication (HBR) filter and management traffic.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class HbrFilterInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String filterIp;
   public String managementIp;

   public HbrFilterInfo() {
   }

   public String getFilterIp() {
      return filterIp;
   }

   public void setFilterIp(String filterIp) {
      this.filterIp = filterIp;
   }

   public String getManagementIp() {
      return managementIp;
   }

   public void setManagementIp(String managementIp) {
      this.managementIp = managementIp;
   }
}
