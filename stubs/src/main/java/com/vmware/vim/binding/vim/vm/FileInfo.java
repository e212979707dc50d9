/*
 * Replacement of the vendor library's vim FileInfo, written from this project's callers: where the
 * files of a VM are kept.
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class FileInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String vmPathName;

   public String getVmPathName() {
      return vmPathName;
   }
}
