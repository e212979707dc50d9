/*
 * Replacement of the vendor library's vim ReplicationConfigFault, written from this project's
 * callers: reported when a VM replication configuration is refused.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class ReplicationConfigFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public ReplicationConfigFault() {
   }

   public ReplicationConfigFault(String message) {
      super(message);
   }
}
