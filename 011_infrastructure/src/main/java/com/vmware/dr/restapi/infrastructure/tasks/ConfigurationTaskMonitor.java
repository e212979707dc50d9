/*
 * Turns a drConfig ConfigurationTask into a promise by polling its info until it reports
 * completion or an error. start() sends the first asynchronous getInfo with a MonitorFuture. Each
 * answer lands in onTaskInfoComplete, which either settles the shared promise or schedules another
 * getInfo on the shared executor. Polls are spaced so that each request starts about DELAY
 * milliseconds after the previous one. A monitor can be started only once.
 */
package com.vmware.dr.restapi.infrastructure.tasks;

import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.vim.binding.drConfig.ConfigurationTask;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task monitor is responsible for waiting a vmodl TaskInfo to complete. A
 * monitor will periodically poll the given task in order to determine if the
 * given task has completed.
 *
 * @param <T>
 *           The result type of the task
 */
public class ConfigurationTaskMonitor<T> {
   /**
    * Shared by every monitor instance; the re-poll requests run on it.
    */
   private static ScheduledExecutorService EXEC = Utils
         .getScheduledExecutor();
   /**
    * Target spacing in milliseconds between the start of consecutive getInfo requests.
    */
   private long DELAY = 150;

   private final ConfigurationTask _task;
   private final PromiseImpl<T> _promise;
   private final AtomicBoolean _started = new AtomicBoolean(false);

   /**
    * One instance per getInfo request; both completion paths feed the polling loop.
    */
   private class MonitorFuture extends BlockingFuture<ConfigurationTaskInfo> {
      /**
       * Taken just before the request is sent, so it later measures how long the answer took.
       */
      final long creationTime = System.currentTimeMillis();

      @Override
      public void set(ConfigurationTaskInfo ret) {
         super.set(ret);
         onTaskInfoComplete(this, ret, null);
      }

      @Override
      public void setException(Exception fault) {
         super.setException(fault);
         onTaskInfoComplete(this, null, fault);
      }
   }

   /**
    * Constructor.
    *
    * @param task
    */
   public ConfigurationTaskMonitor(ConfigurationTask task) {
      if (task == null) {
         throw new IllegalArgumentException("task");
      }
      _task = task;
      _promise = new PromiseImpl<>();
   }

   /**
    * Start monitoring the given task.
    *
    * @return A promise representing the task completion.
    */
   @Deprecated
   public Promise<T> start() {
      // compareAndSet makes a second start() fail even when two threads race.
      if (!_started.compareAndSet(false, true)) {
         throw new IllegalStateException("Already started.");
      }
      _task.getInfo(new MonitorFuture());
      return _promise;
   }

   @SuppressWarnings("unchecked")
   private void onTaskInfoComplete(
         MonitorFuture future, ConfigurationTaskInfo info, Exception err) {
      // A call failure arrives with a null info, so err is checked first; otherwise the error
      // recorded in the task info, if any, is used.
      Exception taskError = err == null ? info.getError() : err;
      if (taskError != null) {
         _promise.setError(taskError);
         return;
      }
      // Not complete yet, so the code below polls again.
      if (info.isComplete()) {
         _promise.setResult((T) info.getResult());
         return;
      }
      long now = System.currentTimeMillis();
      // Elapsed time since the request was made; subtracting it keeps polls about DELAY apart. For
      // example, an answer after 40 ms schedules the next poll in 110 ms, while an answer after
      // 200 ms gives -50, which the executor treats as immediate.
      long delay = now - future.creationTime;
      EXEC.schedule(new Runnable() {
         @Override
         public void run() {
            _task.getInfo(new MonitorFuture());
         }
      }, (DELAY - delay), TimeUnit.MILLISECONDS);
   }
}
