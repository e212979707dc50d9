/*
 * Replacement of the vendor library's vim FaultToleranceConfigInfo, written from this project's
 * callers: the fault tolerance configuration of a VM.
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class FaultToleranceConfigInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public int role;

   public int getRole() {
      return role;
   }
}
