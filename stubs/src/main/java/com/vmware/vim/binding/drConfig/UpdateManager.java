/*
 * Replacement of the vendor library's drConfig UpdateManager, written from this project's
 * callers: appliance updates and the repository they come from.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface UpdateManager extends ManagedObject {
   void checkForUpdates(Future<ManagedObjectReference> result);

   void installUpdate(UpdateInfo update, Future<ManagedObjectReference> result);

   void getCurrentTask(Future<ManagedObjectReference> result);

   void getRunningTask(Future<ManagedObjectReference> result);

   void getRepositories(Future<UpdateRepoInfo[]> result);

   void updateRepository(UpdateRepoInfo repository, Future<Void> result);
}
