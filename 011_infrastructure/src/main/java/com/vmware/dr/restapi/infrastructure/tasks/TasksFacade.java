/*
 * Registry and factory for in-process managed tasks, identified by references with a fixed type
 * and server GUID. TASKS keeps handles only through weak references. A finished handle is removed
 * TTL_MINUTES after it completes, and a handle that becomes unreachable is cleared by a daemon
 * thread that drains REF_QUEUE. Lookups by reference go through getHandle, which throws
 * ManagedObjectNotFound for unknown or collected tasks. Other helpers wrap SRM/VC and HMS task
 * sets in adapters and combine several tasks into one composite managed task.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.restapi.infrastructure.tasks.adapt.HmsTaskAdapter;
import com.vmware.dr.restapi.infrastructure.tasks.adapt.PCTaskAdapter;
import com.vmware.dr.restapi.infrastructure.tasks.create.TaskHandle;
import com.vmware.dr.restapi.infrastructure.tasks.create.impl.TaskHandleImpl;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.utils.reactive.request.RequestContext;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TasksFacade {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(TasksFacade.class);

   /**
    * Receives TaskRef instances after their handles have been garbage collected; drained by GC.
    */
   private static final ReferenceQueue<TaskHandle<?>> REF_QUEUE =
         new ReferenceQueue<>();

   /**
    * Started in the static initializer below, so cleanup begins as soon as the class loads.
    */
   private static final TaskHandleGCThread GC = new TaskHandleGCThread();

   /**
    * Keyed by each handle's reference; values hold the handle only weakly.
    */
   private static final ConcurrentMap<ManagedObjectReference, TaskRef> TASKS =
         new ConcurrentHashMap<>();

   /**
    * Together with TYPE, marks the references minted by createManagedTaskHandle; isManagedTask
    * checks both.
    */
   private static final String GUID = "00000000-0000-0000-0000-000000000000";
   private static final String TYPE = "DR-MANAGED-TASK";

   /**
    * How long a finished handle stays queryable.
    */
   private static final int TTL_MINUTES = 10;
   /**
    * No-op used when no success callback is supplied.
    */
   private static final Consumer<Void> EMPTY_CONSUMER = aVoid -> {};

   static {
      GC.start();
   }

   /**
    * A snapshot of the infos of handles that are still reachable; cleared references are skipped.
    */
   public static Collection<TaskInfo> getAllTasks() {
      return TASKS.values()
            .stream()
            .map(Reference::get)
            .filter(Objects::nonNull)
            .map(TaskHandleImpl::getTaskInfo)
            .collect(Collectors.toList());
   }

   public static boolean isManagedTask(ManagedObjectReference task) {
      Validate.notNull(task, "task");
      // Both fields must match; a null reference fails Validate with IllegalArgumentException.
      return GUID.equals(task.getServerGuid()) && TYPE.equals(task.getType());
   }

   /**
    * Creates and registers a managed task handle using specified description id.
    *
    * The created handle will be kept in the task registry for TTL_MINUTES
    * minutes after completion.
    *
    * @param descriptionId The description id of the task.
    *
    * @param <T> The result type.
    * @return The created handle.
    */
   public static <T> TaskHandle<T> createManagedTaskHandle(String descriptionId) {
      // A random UUID value keeps each reference distinct; registerTask still rejects a duplicate.
      ManagedObjectReference moRef =
            new ManagedObjectReference(TYPE, UUID.randomUUID().toString(), GUID);
      TaskHandleImpl<T> handle = new TaskHandleImpl<>(moRef);
      handle.setDescriptionId(descriptionId);
      // Registered before returning, so the reference can be looked up as soon as the caller has
      // it.
      registerTask(handle);
      LOGGER.info("Created new task '{}'.", moRef);
      return handle;
   }

   /**
    * Creates a managed task using the given handler.
    *
    * @param handleConsumer A task handler.
    */
   public static <T> ManagedObjectReference createManagedTask(
         Consumer<TaskHandle<T>> handleConsumer) {
      return createManagedTask(handleConsumer, "");
   }

   /**
    * Creates a managed task using the given handler and setting the
    * provided task descriptionId.
    *
    * @param handleConsumer A task handler.
    * @param descriptionId A description id
    */
   public static <T> ManagedObjectReference createManagedTask(
         Consumer<TaskHandle<T>> handleConsumer,
         String descriptionId) {
      Validate.notNull(handleConsumer, "handleConsumer");
      try {
         // The handle's reference is returned whether or not the consumer succeeded; any
         // asynchronous work the consumer starts completes the handle later.
         return RequestContext.noContext(() -> {
            TaskHandle<T> handle = createManagedTaskHandle(descriptionId);
            try {
               // A synchronous failure in the consumer marks the task failed instead of
               // propagating.
               handleConsumer.accept(handle);
            } catch (Exception exc) {
               handle.fail(exc);
            }
            return handle.getRef();
         });
      } catch (Exception e) {
         // Only failures outside the consumer reach this point; they are logged and rethrown
         // unchecked.
         LOGGER.error("Failed to create task for '{}'", handleConsumer, e);
         throw Exceptions.getRuntimeException(e);
      }
   }

   /**
    * Retrieves the task info of a managed task.
    */
   public static TaskInfo getTaskProgress(ManagedObjectReference managedTask) {
      // Throws ManagedObjectNotFound when the task is unknown or its handle was collected.
      return getHandle(managedTask).getTaskInfo();
   }

   public static ManagedObjectReference createSrmOrVcMultiTask(
         ServersView view,
         String descriptionId,
         ManagedObjectReference... vmomiTasks) {

      // Collecting into a set drops duplicate references before the adapter starts.
      Set<ManagedObjectReference> tasks =
            Arrays.stream(vmomiTasks).collect(Collectors.toSet());
      return new PCTaskAdapter(view).start(tasks, descriptionId).getRef();
   }

   public static ManagedObjectReference createHmsMultiTask(
         ServersView view, ManagedObjectReference... vmomiTasks) {

      Set<ManagedObjectReference> tasks =
            Arrays.stream(vmomiTasks).collect(Collectors.toSet());
      return new HmsTaskAdapter(view).start(tasks).getRef();
   }

   /**
    * Create a set of already existing vcenter and/or srm tasks
    * and a task (handle) which completes as soon as all the sub-tasks
    * complete. If any of the sub-tasks fails, the composite task also fails.
    */
   public static ManagedObjectReference createCompositeMultiTask(
         String descriptionId,
         ManagedObjectReference... multiTasks) {

      return createCompositeMultiTask(
            descriptionId, EMPTY_CONSUMER, multiTasks);
   }

   /**
    * Create a set of already existing vcenter and/or srm tasks
    * and a task (handle) which completes as soon as all the sub-tasks
    * complete. If any of the sub-tasks fails, the composite task also fails.
    */
   public static ManagedObjectReference createCompositeMultiTask(
         String descriptionId,
         Consumer<Void> successCallback,
         ManagedObjectReference... multiTasks) {

      // The handle is created and registered first, so every path below returns its reference.
      TaskHandle<Void> taskHandle = createManagedTaskHandle(descriptionId);
      if (successCallback == null) {
         successCallback = EMPTY_CONSUMER;
      }

      // With no sub-tasks, the composite succeeds at once with a null result.
      if (multiTasks.length == 0) {
         taskHandle.complete(null);
         return taskHandle.getRef();
      }

      try {
         // The composite promise settles the handle; successCallback runs only after a successful
         // completion.
         monitorCompositeMultiTask(multiTasks)
               .onError(taskHandle::fail)
               .onSuccess(taskHandle::complete)
               // Run also custom success callback if any
               .onSuccess(successCallback);
      } catch (Exception exc) {
         // A synchronous throw while monitoring is being set up fails the handle rather than
         // reaching the caller.
         taskHandle.fail(exc);
      }

      return taskHandle.getRef();
   }

   /**
    * Creates a promise which completes when the given srm task completes.
    */
   public static <T> Promise<T> monitorSrmOrVcTask(
         ServersView view, ManagedObjectReference taskRef) {

      // thenApply with identity only adapts the adapter's promise to the caller's result type.
      return new PCTaskAdapter(view)
            .<T>start(taskRef)
            .thenApply(Function.identity());
   }

   /**
    * Creates a promise which completes when the given srm tasks completes.
    */
   public static Promise<Void> monitorSrmOrVcMultiTask(
         ServersView view, ManagedObjectReference... vmomiTasks) {

      Set<ManagedObjectReference> tasks =
            Arrays.stream(vmomiTasks).collect(Collectors.toSet());
      return new PCTaskAdapter(view)
            .start(tasks)
            .thenApply(Function.identity());
   }

   /**
    * Creates a promise which completes when the given hms task completes.
    */
   public static <T> Promise<T> monitorHmsTask(
         ServersView hmsView, ManagedObjectReference taskRef) {

      return new HmsTaskAdapter(hmsView)
            .<T>start(taskRef)
            .thenApply(Function.identity());
   }

   /**
    * Creates a promise which completes when the given hms tasks completes.
    */
   public static Promise<Void> monitorHmsMultiTask(
         ServersView hmsView, ManagedObjectReference... vmomiTasks) {

      Set<ManagedObjectReference> tasks =
            Arrays.stream(vmomiTasks).collect(Collectors.toSet());
      return new HmsTaskAdapter(hmsView)
            .start(tasks)
            .thenApply(Function.identity());
   }

   /**
    * Creates a promise which completes when the given managed task completes.
    */
   public static <T> Promise<T> monitorManagedTask(
         ManagedObjectReference managedTaskRef) {
      // A missing handle is reported as a rejected promise, not thrown.
      Validate.notNull(managedTaskRef, "Task is null.");
      TaskHandle<?> handle;
      try {
         handle = getHandle(managedTaskRef);
      } catch (ManagedObjectNotFound monf) {
         return Promises.reject(monf);
      }
      // Identity mapping adapts the wildcard handle to Promise<T>.
      return handle.thenApply(result -> (T) result);
   }

   /**
    * Creates a promise which completes when all of the given managed tasks
    * moRefs complete or there is an error.
    * If any of the watched tasks fails with an exception we fail
    * immediately without waiting for the rest of the tasks to approach their
    * final state.
    */
   public static Promise<Void> monitorCompositeMultiTask(
         ManagedObjectReference... multiTasks) {
      // An empty argument list resolves immediately with null.
      if (multiTasks.length == 0) {
         return Promises.resolve(null);
      }

      // Collect the separate task handles into a stream and wait for each
      // individual promise (task) to complete in sequential order.
      // If any of those fail with an exception/fault then fail immediately -
      // the result of this method is Promise<Void> so we finish
      // when either 1) any of the watched tasks fails with a fault or 2) when
      // all the tasks complete.
      return Streams
            .from(Arrays.asList(multiTasks))
            // converting tasks from MoRef to TaskHandle and
            // make sure that flatMap will "consume"
            // our own internal promises, so that they will
            // not be handled as uncaught errors.
            .flatMap(moRef -> getHandle(moRef).thenApply(ignored -> (Void) null))
            // will wait on each of the promises in sequence
            // and will stop as soon as there is an error
            .reduce((Void) null, (ignored, taskResult) -> ignored);
   }

   private static void registerTask(TaskHandleImpl<?> handle) {
      // putIfAbsent makes registration atomic; a second handle with the same reference is
      // rejected.
      if (TASKS.putIfAbsent(
            handle.getRef(),
            new TaskRef(handle)) != null) {
         throw new IllegalArgumentException(
               "Task '" + handle.getRef() + "' already registered.");
      }
      // materialize turns both success and failure into one outcome, so the removal below is
      // scheduled in either case.
      handle.materialize().onSuccess(pr -> {
         // Log if the handler completed successfully or with error
         if (pr.isSuccessful()) {
            LOGGER.info(
                  "Task '{}' completed successfully.", handle.getRef());
         } else {
            LOGGER.warn(
                  "Task ''{}'' completed with error.",
                  handle.getRef(), pr.getError());
         }
         // Remove the handler after TTL_MINUTES minutes
         ExecutorUtils.getScheduledExecutor().schedule(() -> {
            // The scheduled closure captures handle and keeps it strongly reachable until this
            // removal runs, so a finished handle stays queryable for TTL_MINUTES instead of being
            // collected early.
            LOGGER.info("Removing handle for task '{}'", handle.getRef());
            TASKS.remove(handle.getRef());
         }, TTL_MINUTES, TimeUnit.MINUTES);
      });
   }

   private static TaskHandle<?> getHandle(ManagedObjectReference task) {
      Validate.notNull(task, "Task is null.");
      TaskRef taskRef;
      TaskHandle<?> handle;
      // The entry may be missing (never registered or already removed), or its weak reference may
      // already be cleared before the cleanup thread reached it; both cases throw.
      if ((taskRef = TASKS.get(task)) != null &&
            (handle = taskRef.get()) != null) {
         return handle;
      }
      ManagedObjectNotFound fault = new ManagedObjectNotFound(task);
      // The message comes from the localized key tasks.monf, with the reference as its argument.
      fault.setMessage(L10N.localize("tasks.monf", task));
      throw fault;
   }

   /**
    * Stores the key separately, because the handle is gone by the time the queue delivers this
    * object.
    */
   private static final class TaskRef extends WeakReference<TaskHandleImpl<?>> {
      private final ManagedObjectReference _taskRef;
      private TaskRef(TaskHandleImpl<?> handle) {
         super(handle, REF_QUEUE);
         _taskRef = handle.getRef();
      }
   }

   /**
    * A daemon thread, so it never keeps the JVM alive.
    */
   private static final class TaskHandleGCThread extends Thread {
      TaskHandleGCThread() {
         super("task-handle-gc-thread");
         this.setDaemon(true);
      }
      @Override
      public void run() {
         try {
            while (true) {
               // remove() blocks until some handle is collected.
               TaskRef ref = (TaskRef) REF_QUEUE.remove();
               // remove drops whatever entry holds the key; the error is logged only when that
               // entry was this TaskRef, meaning the handle was collected before TTL cleanup
               // removed it.
               if (TASKS.remove(ref._taskRef) == ref) {
                  LOGGER.error(
                        "Removed abandoned task handle for '{}'", ref._taskRef);
               }
            }
         } catch (InterruptedException ie) {
            LOGGER.warn("task-handle-gc-thread interrupted.");
            // Restores the interrupt flag; the loop has already exited, so the thread ends.
            this.interrupt();
         }
      }
   }

}
