/*
 * Replacement of the vendor library's hms HmsTask, written from this project's callers: a task of
 * the replication management server; it reports its own info or the vCenter task it mirrors.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface HmsTask extends ManagedObject {
   void getInfo(Future<TaskInfo> result);

   /** Reports the vCenter task this task mirrors, or null when there is none. */
   void getVcTask(Future<ManagedObjectReference> result);
}
