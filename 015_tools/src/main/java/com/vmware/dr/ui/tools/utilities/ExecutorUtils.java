/*
 * Wraps executors so that each task captures the ThreadContext of the thread that submits it and
 * runs inside that context on a worker thread. Holder builds two shared pools when one of them is
 * first requested: a pool of 64 threads whose idle threads end after 60 seconds, and a scheduler
 * of two threads that drops cancelled tasks from its queue. ContextExecutorService sends each
 * execute call through withContext and passes the lifecycle calls on to the wrapped executor.
 * AbstractExecutorService builds submit and invokeAll on execute, so those tasks get the context
 * too.
 */
package com.vmware.dr.ui.tools.utilities;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared executors, and executors that run each task in the {@link ThreadContext} of the
 * thread that submitted it.
 */
public final class ExecutorUtils {
   /**
    * Makes daemon threads named after a prefix and a sequence number.
    */
   public static class ThreadFactoryImpl implements ThreadFactory {
      private final String _prefix;
      /**
       * Starts at 0 and incrementAndGet comes first, so the first thread is named prefix-1. The
       * atomic counter gives threads created at the same time distinct numbers.
       */
      private final AtomicInteger _count = new AtomicInteger(0);

      public ThreadFactoryImpl(String prefix) {
         _prefix = prefix;
      }

      @Override
      public Thread newThread(Runnable r) {
         final Thread thread = new Thread(r, _prefix + "-" + _count.incrementAndGet());
         // Daemon threads do not keep the JVM running once the other threads have ended.
         thread.setDaemon(true);
         return thread;
      }
   }

   private static final int EXEC_MAX_SIZE = 64;
   private static final int SCHED_EXEC_CORE_SIZE = 2;

   /**
    * Class initialization creates both pools on the first call to getExecutor or
    * getScheduledExecutor, and the JVM runs it only once even when threads race.
    */
   private static final class Holder {
      static final ExecutorService EXEC;
      static final ScheduledExecutorService SCHED_EXEC;

      static {
         // With an unbounded queue, a pool grows beyond its core size only when the queue is full,
         // which never happens. Core and maximum are therefore both 64: up to 64 threads are
         // started, and further tasks wait in the queue.
         final ThreadPoolExecutor exec = new ThreadPoolExecutor(EXEC_MAX_SIZE, EXEC_MAX_SIZE, 60L,
               TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadFactoryImpl("dr-exec"));
         // Lets core threads end after 60 seconds idle too, so an unused pool shrinks to no
         // threads.
         exec.allowCoreThreadTimeOut(true);
         EXEC = createThreadContextExecutor(exec);

         final ScheduledThreadPoolExecutor sched = new ScheduledThreadPoolExecutor(
               SCHED_EXEC_CORE_SIZE, new ThreadFactoryImpl("dr-sched"));
         // A cancelled task leaves the queue at once instead of staying there until its delay
         // ends.
         sched.setRemoveOnCancelPolicy(true);
         SCHED_EXEC = createThreadContextScheduledExecutor(sched);
      }
   }

   private ExecutorUtils() {
   }

   /**
    * @return the shared executor for blocking work; tasks run in the submitter's context.
    */
   public static ExecutorService getExecutor() {
      return Holder.EXEC;
   }

   /**
    * @return the shared scheduler; tasks run in the submitter's context.
    */
   public static ScheduledExecutorService getScheduledExecutor() {
      return Holder.SCHED_EXEC;
   }

   /**
    * @return an executor that runs each task on the given one, in the submitter's context.
    */
   public static ExecutorService createThreadContextExecutor(ExecutorService executor) {
      return new ContextExecutorService(executor);
   }

   /**
    * @return a scheduler that runs each task on the given one, in the submitter's context.
    */
   public static ScheduledExecutorService createThreadContextScheduledExecutor(
         ScheduledExecutorService executor) {
      return new ContextScheduledExecutorService(executor);
   }

   private static Runnable withContext(Runnable task) {
      // The context is read here, on the submitting thread at submission time. Changes the
      // submitter makes later are not seen by the task.
      final ThreadContext context = ThreadContext.get();
      return () -> ThreadContext.setupContext(task, context);
   }

   private static <V> Callable<V> withContext(Callable<V> task) {
      final ThreadContext context = ThreadContext.get();
      return () -> ThreadContext.setupContext(task, context);
   }

   private static class ContextExecutorService extends AbstractExecutorService {
      private final ExecutorService _executor;

      ContextExecutorService(ExecutorService executor) {
         _executor = executor;
      }

      @Override
      public void execute(Runnable command) {
         _executor.execute(withContext(command));
      }

      @Override
      public void shutdown() {
         _executor.shutdown();
      }

      @Override
      public List<Runnable> shutdownNow() {
         // The returned tasks are the wrappers made by withContext, not the commands that were
         // passed in.
         return _executor.shutdownNow();
      }

      @Override
      public boolean isShutdown() {
         return _executor.isShutdown();
      }

      @Override
      public boolean isTerminated() {
         return _executor.isTerminated();
      }

      @Override
      public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
         return _executor.awaitTermination(timeout, unit);
      }
   }

   private static final class ContextScheduledExecutorService extends ContextExecutorService
         implements ScheduledExecutorService {
      private final ScheduledExecutorService _scheduler;

      ContextScheduledExecutorService(ScheduledExecutorService scheduler) {
         // The superclass gets the same scheduler, so execute, submit and shutdown also go through
         // the context wrapping.
         super(scheduler);
         _scheduler = scheduler;
      }

      @Override
      public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
         return _scheduler.schedule(withContext(command), delay, unit);
      }

      @Override
      public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
         return _scheduler.schedule(withContext(callable), delay, unit);
      }

      @Override
      public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay,
            long period, TimeUnit unit) {
         // The context captured once when the task is scheduled is applied again on every run.
         return _scheduler.scheduleAtFixedRate(withContext(command), initialDelay, period, unit);
      }

      @Override
      public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay,
            long delay, TimeUnit unit) {
         return _scheduler.scheduleWithFixedDelay(withContext(command), initialDelay, delay, unit);
      }
   }
}
