/*
 * Replacement of the vendor library's drConfig DiskInfo, written from this project's callers:
 * the size and use of one appliance disk partition.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class DiskInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public String partitionName;
   public String description;
   public long totalSize;
   public long usedSize;

   public DiskInfo() {
   }
}
