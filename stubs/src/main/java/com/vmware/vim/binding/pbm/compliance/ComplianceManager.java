/*
 * Replacement of the vendor library's pbm ComplianceManager, written from this project's callers:
 * the storage policy service's compliance checks; the project's callers only create its stub.
 */
package com.vmware.vim.binding.pbm.compliance;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface ComplianceManager extends ManagedObject {
}
