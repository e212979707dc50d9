/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.VmDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.dr.replication.ProtectedVm;

public class VmDetails extends ProtectedVm.ReplicationProviderVmDetails {
   private static final long serialVersionUID = 1L;

   public VmInfo sourceVmInfo;

   public VmInfo getSourceVmInfo() {
      return sourceVmInfo;
   }
}
