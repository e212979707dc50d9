/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.VmProtectionDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.vmodl.MethodFault;

public class VmProtectionDetails extends ProtectedVm.ReplicationProviderVmDetails {
   private static final long serialVersionUID = 1L;

   public MethodFault[] configurationIssue;

   public MethodFault[] getConfigurationIssue() {
      return configurationIssue;
   }
}
