/*
 * Replacement of the vendor library's drConfig FileIntegrityManager, written from this project's
 * callers: the appliance's file integrity checker, asked only for the task it is running.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface FileIntegrityManager extends ManagedObject {
   void getRunningTask(Future<ManagedObjectReference> result);
}
