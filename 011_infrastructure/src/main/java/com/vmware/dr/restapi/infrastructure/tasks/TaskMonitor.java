/*
 * Polls a vim Task's info until its state is success or an error is reported, and exposes the
 * outcome as a promise. start() sends the first asynchronous getInfo. Each answer reaches
 * onTaskInfoComplete through a MonitorFuture, and onTaskInfoComplete either settles the promise or
 * schedules the next request on a shared executor. Requests are spaced about DELAY milliseconds
 * apart. Each monitor is started at most once.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task monitor is responsible for waiting a vmodl TaskInfo to complete. A
 * monitor will periodically poll the given task in order to determine if the
 * given task has completed.
 * 
 * 
 * @param <T> The result type of the task
 */
public class TaskMonitor<T> {
   /**
    * Shared by all monitors; schedules the re-poll requests.
    */
   private static ScheduledExecutorService EXEC = Utils.getScheduledExecutor();
   /**
    * Target milliseconds between the start of one getInfo request and the next.
    */
   private long DELAY = 150;

   private final Task _task;
   private final PromiseImpl<T> _promise;
   private final AtomicBoolean _started = new AtomicBoolean(false);

   /**
    * One per getInfo call; both completion paths feed onTaskInfoComplete.
    */
   private class MonitorFuture extends BlockingFuture<TaskInfo> {
      /**
       * Recorded right before the request is sent, so the answer's round-trip time can be measured
       * later.
       */
      final long creationTime = System.currentTimeMillis();
      
      @Override
      public void set(TaskInfo ret) {
         super.set(ret);
         onTaskInfoComplete(this, ret, null);
      }
      
      @Override
      public void setException(Exception fault) {
         super.setException(fault);
         onTaskInfoComplete(this, null, fault);
      }
   };
   
   /**
    * Constructor.
    * 
    * @param task
    */
   public TaskMonitor(Task task) {
      if (task == null) {
         throw new IllegalArgumentException("task");
      }
      _task = task;
      _promise = new PromiseImpl<T>();
   }

   /**
    * Start monitoring the given task.
    * 
    * @return A promise representing the task completion.
    */
   @Deprecated
   public Promise<T> start() {
      // compareAndSet keeps two concurrent calls from both starting the monitor.
      if (!_started.compareAndSet(false, true)) {
         throw new IllegalStateException("Already started.");
      }
      _task.getInfo(new MonitorFuture());
      return _promise;
   }
   
   @SuppressWarnings("unchecked")
   private void onTaskInfoComplete(MonitorFuture future, TaskInfo info, Exception err) {
      // A call failure comes with a null info, so err wins; otherwise the error recorded in the
      // task info is used.
      Exception taskError = err == null ? info.getError() : err;
      if (taskError != null) {
         _promise.setError(taskError);
         return;
      }
      TaskInfo.State state = info.getState();
      // Only success settles the result; queued and running states lead to another poll.
      if (state == TaskInfo.State.success) {
         _promise.setResult((T) info.getResult());
         return;
      }            
      long now = System.currentTimeMillis();
      // Example: info that arrives 30 ms after the request schedules the next poll in 120 ms;
      // after 400 ms the delay is negative, and the executor runs the poll immediately.
      long delay = now - future.creationTime;
      EXEC.schedule(new Runnable() {
         @Override
         public void run() {
            _task.getInfo(new MonitorFuture());
         }
      }, (DELAY - delay), TimeUnit.MILLISECONDS);            
   }
}
