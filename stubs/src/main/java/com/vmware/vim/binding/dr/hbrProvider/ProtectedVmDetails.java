/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.hbrProvider.ProtectedVmDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.hbrProvider;

import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.vmodl.MethodFault;

public class ProtectedVmDetails extends ProtectedVm.ReplicationProviderVmDetails {
   private static final long serialVersionUID = 1L;

   public ReplicationInfo replicationInfo;
   public MethodFault replicationInfoFault;
}
