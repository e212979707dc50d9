/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.fault.MissingFolderMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class MissingFolderMapping extends MissingInventoryMapping {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference folder;
   public String folderName;

   public ManagedObjectReference getFolder() {
      return folder;
   }

   public void setFolder(ManagedObjectReference folder) {
      this.folder = folder;
   }

   public String getFolderName() {
      return folderName;
   }
}
