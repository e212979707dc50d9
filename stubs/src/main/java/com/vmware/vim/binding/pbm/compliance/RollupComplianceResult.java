/*
 * Replacement of the vendor library's pbm RollupComplianceResult, written from this project's
 * callers: the compliance results of a VM and its disks.
 */
package com.vmware.vim.binding.pbm.compliance;

import com.vmware.vim.binding.pbm.ServerObjectRef;
import com.vmware.vim.binding.vmodl.DynamicData;

public class RollupComplianceResult extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** The VM the results are of. */
   public ServerObjectRef entity;
   public ComplianceResult[] result;

   public ComplianceResult[] getResult() {
      return result;
   }
}
