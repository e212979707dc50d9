/*
 * Replacement of the vendor library's vim Task, written from this project's callers: a vCenter
 * task, which reports its info.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface Task extends ManagedObject {
   void getInfo(Future<TaskInfo> result);
}
