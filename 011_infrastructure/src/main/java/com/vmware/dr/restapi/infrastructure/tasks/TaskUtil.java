/*
 * Helpers that bridge vim tasks, configuration tasks and in-process managed tasks. References are
 * told apart with TasksFacade.isManagedTask. Managed ones are answered from the local registry,
 * and all others go through a stub created by the given service. The toManagedTask overloads wrap
 * any promise-producing work in a new managed task and return its reference at once. The Task
 * overloads chain a monitor's result into a caller-supplied handler.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

public class TaskUtil {

   /**
    * Complete means a terminal state, error or success; queued, running or a null state all give
    * false.
    */
   public static boolean isComplete(TaskInfo taskInfo) {
      return
            TaskInfo.State.error.equals(taskInfo.state) ||
                  TaskInfo.State.success.equals(taskInfo.state);
   }

   @Deprecated
   public static <T> Promise<T> waitForTaskToFinish(
         Service<?, ?> service, ManagedObjectReference taskMoRef) {
      // Managed references are resolved from the local registry; anything else is treated as a vim
      // Task on the service's server.
      if (TasksFacade.isManagedTask(taskMoRef)) {
         return TasksFacade.monitorManagedTask(taskMoRef);
      } else {
         Task task = (Task) service.createStub(taskMoRef);
         // Polling starts at once; the returned promise settles with the task's result.
         TaskMonitor<T> taskMonitor = new TaskMonitor<>(task);
         return taskMonitor.start();
      }
   }

   public static Promise<TaskInfo> getTaskInfo(
         Service<?, ?> service, ManagedObjectReference taskMoRef) {
      // Managed tasks answer synchronously; a lookup failure such as an unknown reference becomes
      // a rejected promise rather than a throw.
      if (TasksFacade.isManagedTask(taskMoRef)) {
         try {
            return Promises.resolve(TasksFacade.getTaskProgress(taskMoRef));
         } catch (Exception exc) {
            return Promises.reject(exc);
         }
      } else {
         Task task = (Task) service.createStub(taskMoRef);
         // The FuturePromise serves as the getInfo callback and is also the promise handed back to
         // the caller.
         FuturePromise<TaskInfo> taskInfoFuture = new FuturePromise<TaskInfo>();
         task.getInfo(taskInfoFuture);
         return taskInfoFuture;
      }
   }

   public static Promise<TaskInfo> getTaskInfoFromPair(PairSetup<?> pairSetup,
                                                       ManagedObjectReference taskMoRef) {
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(taskMoRef, "taskMoRef");

      // A task owned by the local server is queried directly; otherwise the pair server is
      // resolved first and queried asynchronously.
      if (taskMoRef.getServerGuid().equals(pairSetup.server().guid())) {
         return getTaskInfo(pairSetup.server().service(), taskMoRef);
      }

      return pairSetup.getPairServer()
            .thenCompose(pairServer ->
                  getTaskInfo(pairServer.service(), taskMoRef)
            );
   }

   public static TaskInfo createInitialTaskInfo(ManagedObjectReference moref) {
      return createInitialTaskInfo(moref, "");
   }

   /**
    * New info starts in the running state with zero progress, and its start time is the current
    * time.
    */
   public static TaskInfo createInitialTaskInfo(
         ManagedObjectReference moref,
         String descriptionId) {

      TaskInfo info = new TaskInfo();
      info.task = moref;
      info.state = TaskInfo.State.running;
      info.progress = 0;
      info.startTime = Calendar.getInstance();
      info.descriptionId = descriptionId;

      return info;
   }

   public static <T> ManagedObjectReference toManagedTask(T result) {
      // The handle is completed immediately, so the returned reference already reports success
      // with the given result.
      return TasksFacade.createManagedTask(handle -> handle.complete(result));
   }

   public static <T> ManagedObjectReference toManagedTask(
         Supplier<Promise<T>> supplier) {
      return toManagedTask(supplier, "");
   }

   public static <T> ManagedObjectReference toManagedTask(
         Supplier<Promise<T>> supplier,
         String descriptionId) {

      Validate.notNull(supplier, "supplier");
      // If supplier.get() throws, createManagedTask fails the handle; if the promise is rejected,
      // onError fails it.
      return TasksFacade.createManagedTask(
            handle -> supplier
                  .get()
                  .onSuccess(handle::complete)
                  .onError(handle::fail),
            descriptionId
      );
   }

   public static <T, U> ManagedObjectReference toManagedTask(
         Task task, Function<T, Promise<U>> resultHandler) {
      // The vim task is monitored inside the managed task, and its result goes to resultHandler,
      // whose promise supplies the managed task's result.
      return toManagedTask(
            () -> new TaskMonitor<T>(task).start().thenCompose(resultHandler));
   }

   public static <T, U> ManagedObjectReference toManagedTask(
         Task task, Function<T, Promise<U>> resultHandler, String descriptionId) {
      return toManagedTask(
            () -> new TaskMonitor<T>(task).start().thenCompose(resultHandler),
            descriptionId
      );
   }

   public static <T, U> ManagedObjectReference toManagedConfigurationTask(
         ConfigurationTask task, Function<T, Promise<U>> resultHandler, String descriptionId) {
      // Same as the Task overloads, but polling uses ConfigurationTaskMonitor.
      return toManagedTask(
            () -> new ConfigurationTaskMonitor<T>(task).start().thenCompose(resultHandler),
            descriptionId
      );
   }
}
