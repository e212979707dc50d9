/*
 * Replacement of the vendor library's vim HbrManager, written from this project's callers: the
 * vCenter side of VM replication.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vm.ReplicationConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface HbrManager extends ManagedObject {
   /** Reports the replication configuration of a VM. */
   void retrieveReplicationConfig(ManagedObjectReference vm, Future<ReplicationConfigSpec> result);
}
