/*
 * Replacement of the vendor library's vim HbrManager, written from this project's callers: the
 * vCenter side of VM replication.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface HbrManager extends ManagedObject {
}
