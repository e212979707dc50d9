/*
 * Replacement of the vendor library's vim ManagedByInfo, written from this project's callers: the
 * extension that manages a VM, and the kind of VM it is.
 */
package com.vmware.vim.binding.vim.ext;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ManagedByInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String extensionKey;
   public String type;

   public String getExtensionKey() {
      return extensionKey;
   }

   public String getType() {
      return type;
   }
}
