/*
 * Replacement of the vendor library's pbm ComplianceManager, written from this project's callers:
 * the storage policy service's compliance checks: the rollup compliance of VMs and their disks.
 */
package com.vmware.vim.binding.pbm.compliance;

import com.vmware.vim.binding.pbm.ServerObjectRef;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ComplianceManager extends ManagedObject {
   /** Reports the last compliance results of each VM (with its disks), one rollup per VM. */
   void fetchRollupComplianceResult(ServerObjectRef[] entity,
         Future<RollupComplianceResult[]> result);
}
