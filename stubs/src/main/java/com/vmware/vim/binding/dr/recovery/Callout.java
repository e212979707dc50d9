/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.Callout,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Callout extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String uuid;
   public String description;

   public String getUuid() {
      return uuid;
   }

   public void setUuid(String uuid) {
      this.uuid = uuid;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
