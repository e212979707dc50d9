/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.VmFileLocator,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.DynamicData;

public class VmFileLocator extends DynamicData {
   private static final long serialVersionUID = 1L;

   public DirectoryLocator directory;
   public String fileName;

   public DirectoryLocator getDirectory() {
      return directory;
   }
}
