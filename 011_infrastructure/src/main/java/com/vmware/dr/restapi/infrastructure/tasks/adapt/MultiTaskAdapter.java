/*
 * Tracks one or many tasks by repeatedly calling a subclass's getUpdates and reporting the results
 * into a TaskHandle. Each start overload hands a consumer to TasksFacade.createManagedTask; the
 * consumer receives the new handle, stores it for returning, and drives collectUpdates. The
 * single-task variant copies the state, progress, result and error of every update into the
 * handle. The set variant counts distinct completed tasks into a percentage and fails on the first
 * error. collectUpdates emits each batch of infos and then schedules itself for the still
 * unfinished tasks after POLL_INTERVAL, until none remain or the handle is cancelled.
 */
package com.vmware.dr.restapi.infrastructure.tasks.adapt;

import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.tasks.create.TaskHandle;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An Adapter class for multiple tasks from various sources. Implementations must implement
 * the 'getUpdates' method to provide the information about tasks updates.
 */
public abstract class MultiTaskAdapter {

   /**
    * Delay passed to Promises.createDelayedPromise before each follow-up poll.
    */
   private static final long POLL_INTERVAL = 1000L;

   private static final Logger LOGGER = LoggerFactory.getLogger(MultiTaskAdapter.class);

   /**
    * Starts a single task and returns the correspond handle for it.
    * @param taskRef task reference.
    * @param <T> type of task handle result.
    * @return The {@link TaskHandle} service.
    */
   public final <T> TaskHandle<T> start(ManagedObjectReference taskRef) {
      return start(taskRef, "");
   }

   /**
    * Starts a single task and returns the correspond handle for it.
    * @param taskRef task reference.
    * @param descriptionId the task description id.
    * @param <T> type of task handle result.
    * @return The {@link TaskHandle} service.
    */
   public final <T> TaskHandle<T> start(ManagedObjectReference taskRef, String descriptionId) {
      Validate.notNull(taskRef, "Task is null.");
      // The handle is only reachable inside the consumer, so it is captured here; start returns
      // whatever the consumer stored by the time createManagedTask returns.
      AtomicReference<TaskHandle<T>> handleRef = new AtomicReference<>();
      Consumer<TaskHandle<T>> consumer =
            taskHandle -> {
               handleRef.set(taskHandle);
               // Folds the updates in order into the same handle: an error state fails it, success
               // completes it with the task result, and any other state only updates progress.
               collectUpdates(Collections.singleton(taskRef), taskHandle)
                     .reduce(taskHandle, (handle, taskInfo) -> {
                        handle.setKey(taskInfo.getKey());
                        handle.setDescriptionId(taskInfo.getDescriptionId());
                        if (TaskInfo.State.error.equals(taskInfo.getState())) {
                           handle.fail(taskInfo.getError());
                        } else if (TaskInfo.State.success.equals(taskInfo.getState())) {
                           handle.complete(taskInfo.getResult());
                        } else {
                           handle.setProgress(taskInfo.getProgress());
                        }
                        // A rejected poll or a failing getUpdates also fails the handle.
                        return handle;}).onError(exc -> {
                           LOGGER.warn("Task '{}' failed: ", taskRef, exc);
                           taskHandle.fail(exc);
                        });
            };
      TasksFacade.createManagedTask(consumer, descriptionId);
      return handleRef.get();
   }

   /**
    * Starts set of tasks and return aggregate status to task handle. Once all
    * tasks finished handler's state is set to succeeded. If any task fails,
    * handler's state is failure.
    * @param taskRefs task reference.
    */
   public final TaskHandle<Void> start(Set<ManagedObjectReference> taskRefs) {
      return start(taskRefs, "");
   }

   /**
    * Starts set of tasks and return aggregate status to task handle. Once all
    * tasks finished handler's state is set to succeeded. If any task fails,
    * handler's state is failure.
    * @param taskRefs task reference.
    * @param descriptionId the task description id.
    */
   public final TaskHandle<Void> start(Set<ManagedObjectReference> taskRefs, String descriptionId) {
      AtomicReference<TaskHandle<Void>> handleRef = new AtomicReference<>();
      Consumer<TaskHandle<Void>> consumer = taskHandle -> {
         handleRef.set(taskHandle);
         // An empty or null set completes at once with null, and no polling starts.
         if (CollectionUtils.isEmpty(taskRefs)) {
            taskHandle.complete(null);
            return;
         }
         collectUpdates(taskRefs, taskHandle)
               .reduce(new HashSet<ManagedObjectReference>(), (completed, taskInfo) -> {
                  if (taskInfo.getError() != null) {
                     LOGGER.warn("Received failed task update:\n{}", taskInfo);
                     // Any single task's error is thrown out of the reducer, which fails the
                     // composite handle through onError.
                     throw Exceptions.getRuntimeException(taskInfo.getError());
                  }
                  if (TaskUtil.isComplete(taskInfo) && completed.add(taskInfo.getTask())) {
                     taskHandle.setProgress(computeProgress(completed.size(), taskRefs.size()));
                  }
                  return completed;
                  })
               .onError(exc -> {
                  LOGGER.warn("Composite task '{}' failed", taskHandle.getRef(), exc);
                  taskHandle.fail(exc);
                  })
               .onSuccess(completed -> {
                  // Completion still happens when fewer tasks were seen as completed, for example
                  // after cancellation; this case is only logged.
                  if (completed.size() < taskRefs.size()) {
                     LOGGER.warn("Number of completed task is less than all tasks: '{}'",
                                 taskHandle.getRef());
                  }
                  taskHandle.complete(null);
                  });
      };
      TasksFacade.createManagedTask(consumer, descriptionId);
      return handleRef.get();
   }

   protected abstract Promise<Collection<TaskInfo>> getUpdates(Set<ManagedObjectReference> tasks);

   /**
    * Polls for updates until all tasks complete.
    * @param tasks all other tasks for a composite Task.
    * @param handle task handle for the Task.
    * @return Stream of task infos received while polling.
    */
   private Stream<TaskInfo> collectUpdates(Set<ManagedObjectReference> tasks, TaskHandle<?> handle) {
      // Recursion ends here: nothing left to poll yields an empty stream.
      if (tasks.isEmpty()) {
         return Streams.empty();
      }
      // Catches exceptions that getUpdates throws synchronously and turns them into a rejected
      // stream.
      try {
         return getUpdates(tasks)
               .toStream()
               .flatMap(taskInfos -> {
                  // A mismatch between requested and received tasks is only logged, and the
                  // received infos are still processed.
                  if (!validate(taskInfos, tasks)) {
                     LOGGER.warn("Incomplete response set: Requested:\n{}\nReceived:\n{}",
                           tasks, taskInfos);
                  }
                  Set<ManagedObjectReference> finished =
                        taskInfos.stream()
                              .filter(TaskUtil::isComplete)
                              .map(TaskInfo::getTask)
                              .collect(Collectors.toSet());
                  Set<ManagedObjectReference> unfinished;
                  if (finished.isEmpty()) {
                     // With nothing finished, the same set is reused and no copy is made.
                     unfinished = tasks;
                  } else {
                     unfinished = new HashSet<>(tasks);
                     // removeAll returns false when no finished reference matches a requested one,
                     // which leaves the set unchanged.
                     if (!unfinished.removeAll(finished)) {
                        LOGGER.warn("Received updates for unrelated tasks:\n{}", finished);
                     }
                  }

                  // A cancelled handle stops further polling; this poll's infos are not emitted.
                  if (handle.isCancelled()) {
                     return handle.thenApply(ignored -> null);
                  }

                  // Schedules the next poll for the unfinished tasks and merges its infos after
                  // the current ones; once all are finished, the recursive call hits the empty-set
                  // case and the stream ends.
                  Stream<TaskInfo> next =
                     Promises.createDelayedPromise(POLL_INTERVAL, unfinished)
                            .toStream()
                            .flatMap(nextTasks -> collectUpdates(nextTasks, handle));
                  return Streams.from(taskInfos).merge(next);
               });
      } catch (Exception exc) {
         LOGGER.error("Failed to get task updates for '{}': ", tasks, exc);
         return Promises.<TaskInfo>reject(exc).toStream();
      }
   }

   private static int computeProgress(int completedTask, int allTasks) {
      // Division in double avoids integer truncation before scaling, and the cast truncates
      // afterwards: 1 of 3 gives 33. allTasks is never zero here, because an empty set returns
      // early.
      return (int) (completedTask / (double) allTasks * 100.0);
   }

   private static boolean validate(Collection<TaskInfo> infos, Set<ManagedObjectReference> tasks) {
      // Returns true only when the infos name exactly the requested tasks; Collectors.toMap throws
      // IllegalStateException if two infos name the same task.
      Set<ManagedObjectReference> infoTasks =
         infos.stream().collect(Collectors.toMap(TaskInfo::getTask, Function.identity()))
            .keySet();
      return infoTasks.equals(tasks);
   }
}
