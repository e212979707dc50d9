/*
 * Starts a set of composable tasks concurrently and merges their task references into one
 * reference that a caller can track. Every task's run() is invoked up front. Once all the promises
 * resolve, null results are dropped and the rest are split into managed and vmomi references. The
 * vmomi references are folded into one SRM/VC multi task, which is then placed with the managed
 * references inside a composite managed task.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Logic for parallel execution of tasks handles the following cases:
 *  1. If 0 tasks passed we return null
 *  2. If 1 task passed we return this task
 *  3. If 2+ tasks passed and all of them are vmomi tasks
 *     we create additional mo ref for managed multi task
 *  4. If 2+ tasks passed and all of them are managed tasks
 *     we create multi mo ref which will be collection of the passed mo ref
 *  5. If 2+ tasks passed and some of them are vmomi and some managed we
 *     combine vmomi to additional mo ref and return composite multitask which
 *     includes this additional mo ref and all other managed tasks. So at the
 *     end we return composite multitask which includes managed multi task and
 *     all managed tasks that were originally passed to this method
 *
 */
public class ParallelTasksExecutor {

   /**
    * descriptionId labels both the multi task and the composite task; view is used only to build
    * the multi task.
    */
   public static Promise<ManagedObjectReference> runTasks(
         String descriptionId,
         Set<ComposableTask> tasks,
         ServersView view) {
      // A null or empty set resolves to null without creating any task.
      if (CollectionUtils.isEmpty(tasks)) {
         return Promises.resolve(null);
      }
      // A single task is returned as is, without any wrapping.
      if (tasks.size() == 1) {
         return tasks.iterator().next().run();
      }
      // Every task is started here, before any of them is waited on, so they run in parallel.
      List<Promise<ManagedObjectReference>> runningTasks = tasks
            .stream()
            .map(ComposableTask::run)
            .collect(Collectors.toList());

      return Promises
            .all(runningTasks.toArray(new Promise[0]))
            .thenApply(tasksResult -> {
               // Results are read back per promise, so the list order does not matter. Tasks that
               // produced no reference are dropped; if none produced one, taskRefs is empty and a
               // composite with no sub-tasks is created, which completes immediately.
               ManagedObjectReference[] taskRefs = runningTasks
                     .stream()
                     .map(tasksResult::getResult)
                     .filter(Objects::nonNull)
                     .toArray(ManagedObjectReference[]::new);

               // When exactly one reference remains, it is returned directly rather than wrapped.
               if (taskRefs.length == 1) {
                  return taskRefs[0];
               }
               // Using sets also drops duplicate references.
               Set<ManagedObjectReference> vmomi = new HashSet<>();
               Set<ManagedObjectReference> managed = new HashSet<>();

               for (ManagedObjectReference ref : taskRefs) {
                  if (TasksFacade.isManagedTask(ref)) {
                     managed.add(ref);
                  } else {
                     vmomi.add(ref);
                  }
               }

               // Example: results A and B (vmomi) and M (managed) give a multi task V over {A, B},
               // and the composite then covers {M, V}. When every result is vmomi, the composite
               // wraps only V.
               if (!vmomi.isEmpty()) {
                  managed.add(
                        TasksFacade.createSrmOrVcMultiTask(
                              view,
                              descriptionId,
                              vmomi.toArray(new ManagedObjectReference[0])
                        )
                  );
               }

               return TasksFacade.createCompositeMultiTask(
                     descriptionId,
                     managed.toArray(new ManagedObjectReference[0])
               );
            });
   }
}
