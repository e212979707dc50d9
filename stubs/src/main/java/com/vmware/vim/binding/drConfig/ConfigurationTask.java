/*
 * Replacement of the vendor library's drConfig ConfigurationTask, written from this project's
 * callers: a long-running config service operation.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ConfigurationTask extends ManagedObject {
   void getInfo(Future<ConfigurationTaskInfo> result);

   void getTaskInfo(Future<ConfigurationTaskInfo> result);
}
