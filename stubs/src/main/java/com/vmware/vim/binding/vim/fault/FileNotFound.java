/*
 * Replacement of the vendor library's vim FileNotFound, written from this project's callers:
 * reported when a file or folder does not exist.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class FileNotFound extends MethodFault {
   private static final long serialVersionUID = 1L;

   public FileNotFound() {
   }

   public FileNotFound(String message) {
      super(message);
   }
}
