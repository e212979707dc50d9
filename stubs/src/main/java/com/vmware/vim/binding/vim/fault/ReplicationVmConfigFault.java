/*
 * Replacement of the vendor library's vim ReplicationVmConfigFault, written from this project's
 * callers: reported when the replication configuration of one VM is refused, with the reason.
 */
package com.vmware.vim.binding.vim.fault;

public class ReplicationVmConfigFault extends ReplicationConfigFault {
   private static final long serialVersionUID = 1L;

   public ReplicationVmConfigFault() {
   }

   public ReplicationVmConfigFault(String message) {
      super(message);
   }

   public String reason;

   public String getReason() {
      return reason;
   }
}
