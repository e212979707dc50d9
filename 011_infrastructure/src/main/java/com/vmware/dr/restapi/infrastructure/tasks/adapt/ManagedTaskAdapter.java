/*
 * Supplies managed-task updates by reading each task's progress from TasksFacade synchronously and
 * wrapping the list in an already resolved promise.
 */
package com.vmware.dr.restapi.infrastructure.tasks.adapt;

import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A {@link MultiTaskAdapter} adapter returning managed tasks.
 */
public class ManagedTaskAdapter extends MultiTaskAdapter {

   @Override
   protected Promise<Collection<TaskInfo>> getUpdates(Set<ManagedObjectReference> tasks) {
      // Gives one entry per requested reference; an empty set yields an empty list.
      return Promises.resolve(tasks
            .stream()
            .map(TasksFacade::getTaskProgress)
            .collect(Collectors.toList()));
   }
}
