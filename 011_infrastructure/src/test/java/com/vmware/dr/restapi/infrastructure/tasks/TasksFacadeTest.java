/*
 * Managed tasks, which the configure API reports as tasks: a created task is listed and read by
 * its reference while it runs and after it ends, a composite task ends with its sub-tasks and
 * fails with the first failing one, and an unknown reference is not found.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.infrastructure.tasks.create.TaskHandle;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Tasks are created through TasksFacade's static methods, and each hands its TaskHandle to the
 * callback it is given. The tests use the handle right after creation, so the callback must
 * already have run by then.
 */
class TasksFacadeTest {

   @Test
   void managedTaskIsListedAndReadUntilItEnds() {
      AtomicReference<TaskHandle<String>> handle = new AtomicReference<>();
      // The second argument becomes the description id that getDescriptionId returns below.
      ManagedObjectReference ref = TasksFacade.<String>createManagedTask(handle::set, "configure");

      assertTrue(TasksFacade.isManagedTask(ref));
      TaskInfo running = TasksFacade.getTaskProgress(ref);
      assertEquals(TaskInfo.State.running, running.getState());
      assertEquals("configure", running.getDescriptionId());
      assertTrue(TasksFacade.getAllTasks().stream().anyMatch(info -> ref.equals(info.getTask())));

      // Progress set through the handle shows up on the very next getTaskProgress read.
      handle.get().setProgress(40);
      assertEquals(40, TasksFacade.getTaskProgress(ref).getProgress());

      // Completing sets the state to success, stores the result and raises progress to 100, even
      // though 40 was the last value set.
      handle.get().complete("done");
      TaskInfo done = TasksFacade.getTaskProgress(ref);
      assertEquals(TaskInfo.State.success, done.getState());
      assertEquals("done", done.getResult());
      assertEquals(100, done.getProgress());

      // The reference keeps the real type and server guid and changes only the value, so it is the
      // unknown value alone that gives ManagedObjectNotFound.
      assertThrows(ManagedObjectNotFound.class, () -> TasksFacade.getTaskProgress(
            new ManagedObjectReference(ref.getType(), "no-such-task", ref.getServerGuid())));
   }

   @Test
   void compositeTaskEndsWithItsSubTasks() {
      AtomicReference<TaskHandle<Void>> first = new AtomicReference<>();
      AtomicReference<TaskHandle<Void>> second = new AtomicReference<>();
      // Both sub-tasks are created without a description id.
      ManagedObjectReference composite = TasksFacade.createCompositeMultiTask("both",
            TasksFacade.<Void>createManagedTask(first::set),
            TasksFacade.<Void>createManagedTask(second::set));

      first.get().complete(null);
      // With one sub-task still open, the composite stays running.
      assertEquals(TaskInfo.State.running, TasksFacade.getTaskProgress(composite).getState());
      second.get().fail(new IllegalStateException("disk full"));

      TaskInfo failed = TasksFacade.getTaskProgress(composite);
      assertEquals(TaskInfo.State.error, failed.getState());
      // The composite's error message is taken from the failing sub-task's exception.
      assertEquals("disk full", failed.getError().getMessage());

      AtomicReference<PromiseResult<Object>> outcome = new AtomicReference<>();
      // materialize turns the failure into a PromiseResult delivered to onSuccess. The outcome is
      // read straight away, so the promise for an already ended task must settle at once.
      TasksFacade.monitorManagedTask(composite).materialize().onSuccess(outcome::set);
      assertFalse(outcome.get().isSuccessful());
   }
}
