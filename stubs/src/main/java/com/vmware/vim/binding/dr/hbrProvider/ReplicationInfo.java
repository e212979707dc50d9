/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.hbrProvider.ReplicationInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.hbrProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

public class ReplicationInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String replicationStatus;
   public long currentRpoViolation;
   public MethodFault configurationError;
   public MethodFault lastError;

   public void setReplicationStatus(String replicationStatus) {
      this.replicationStatus = replicationStatus;
   }
}
