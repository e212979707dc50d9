/*
 * Replacement of the vendor library's drConfig DiagnosticManager, written from this project's
 * callers: the appliance's support (log) bundles.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface DiagnosticManager extends ManagedObject {
   void generateSystemLogBundle(Future<ManagedObjectReference> result);

   void deleteSystemLogBundle(String key, Future<Void> result);

   void getSystemLogBundles(Future<SystemLogBundleInfo[]> result);

   void getRunningTask(Future<ManagedObjectReference> result);
}
