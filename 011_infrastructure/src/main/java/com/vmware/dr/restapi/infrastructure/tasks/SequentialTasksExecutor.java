/*
 * Runs queued tasks one after another inside a single managed task whose reference is returned
 * immediately. Each step takes the next task, starts it, waits through TaskUtil for the task it
 * launched to finish, and then recurses on the rest of the queue.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Queue;

import org.apache.commons.lang.Validate;

public class SequentialTasksExecutor {
   public static ManagedObjectReference runTasks(
         Queue<ComposableTask> tasks,
         Service<?,?> service) {
      // Uses an empty description id.
      return runTasks(tasks, service, "");
   }

   public static ManagedObjectReference runTasks(
         Queue<ComposableTask> tasks,
         Service<?,?> service,
         String descriptionId) {
      // A null or empty queue fails with IllegalArgumentException before any managed task exists.
      Validate.notEmpty(tasks, "Tasks queue");
      return TaskUtil.toManagedTask(() -> doRunTasks(tasks, service), descriptionId);
   }

   private static Promise<ManagedObjectReference> doRunTasks(
         Queue<ComposableTask> tasks, Service<?, ?> service) {
      try {
         // poll() removes the head, so each recursive call sees only the remaining tasks.
         Promise<ManagedObjectReference> taskResult = tasks.poll().run();
         // The last task is not waited on; the reference it returns becomes the managed task's
         // result.
         if (tasks.isEmpty()) {
            return taskResult;
         }
         return taskResult
               .thenCompose(
                     task -> TaskUtil.waitForTaskToFinish(service, task))
               .thenCompose(result -> doRunTasks(tasks, service));
      } catch (Exception ex) {
         // A synchronous throw from run() becomes a rejected promise, which fails the managed
         // task, and the remaining tasks are never started.
         return Promises.reject(ex);
      }
   }
}
