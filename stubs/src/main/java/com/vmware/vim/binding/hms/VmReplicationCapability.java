/*
 * Replacement of the vendor library's hms VmReplicationCapability, written from this project's
 * callers: the quiescing modes a VM's replication can use, by name.
 */
package com.vmware.vim.binding.hms;

public class VmReplicationCapability {
   /** Guest quiescing modes, by name. */
   public enum QuiesceMode {
      none
   }
}
