/*
 * Holds the two process-wide thread pools used for topology work, both built on ThreadFactoryImpl
 * and wrapped by ExecutorUtils thread-context executors. Both pools log tasks that end with an
 * exception in afterExecute, and a shutdown hook stops both when the JVM exits.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.ui.tools.utilities.ExecutorUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

   /**
    * Makes named, non-daemon, normal-priority threads pinned to this class's class loader; for
    * example, prefix "dr-topology-thread" yields "dr-topology-thread-1", then
    * "dr-topology-thread-2".
    */
   public static class ThreadFactoryImpl implements ThreadFactory {
      final AtomicInteger nextThread = new AtomicInteger(1);
      final String threadPrefix;

      public ThreadFactoryImpl(String prefix) {
         threadPrefix = prefix + "-%s";
      }

      @Override
      public Thread newThread(Runnable r) {
         String name = String.format(threadPrefix, nextThread.getAndIncrement());
         Thread t = new Thread(r, name) {
            @Override
            public void setContextClassLoader(ClassLoader cl) {
               super.setContextClassLoader(cl);
               if (Utils.class.getClassLoader() != cl) {
                  LOGGER.warn("Overriding classloader with: '{}'", cl, new RuntimeException());
               }
            }
         };
         if (t.isDaemon()) {
            t.setDaemon(false);
         }
         if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
         }
         t.setContextClassLoader(Utils.class.getClassLoader());
         return t;
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);
   private static final int EXEC_CORE_SIZE = 64;
   private static final int SCHED_EXEC_CORE_SIZE = 32;

   private static final ExecutorService EXEC;
   static {
      // Core and max are both 64 with an unbounded queue, so the pool never grows past 64 threads
      // and queues extra work instead; allowCoreThreadTimeOut lets idle threads exit after 60
      // seconds.
      ThreadPoolExecutor tes = new ThreadPoolExecutor(
               EXEC_CORE_SIZE, EXEC_CORE_SIZE,
               60L, TimeUnit.SECONDS,
               new LinkedBlockingQueue<Runnable>(),
               new ThreadFactoryImpl("dr-topology-thread")) {
         @Override
         protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            if (t != null) {
               LOGGER.warn("Topology task finished with error: ", t);
            }
         }
      };
      tes.allowCoreThreadTimeOut(true);
      EXEC = ExecutorUtils.createThreadContextExecutor(tes);
   }

   private static final ScheduledExecutorService SCHED_EXEC;
   static {
      ScheduledThreadPoolExecutor ses =
               new ScheduledThreadPoolExecutor(SCHED_EXEC_CORE_SIZE,
                        new ThreadFactoryImpl("dr-topology-sched-thread")) {
         @Override
         protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
               try {
                  ((Future<?>) r).get();
               } catch (CancellationException ce) {
                  // Cancelled tasks are not errors.
               } catch (ExecutionException ee) {
                  t = ee.getCause();
               } catch (InterruptedException ie) {
                  Thread.currentThread().interrupt();
               }
            }
            if (t != null) {
               LOGGER.warn("Scheduled task finished with error: ", t);
            }
         }
      };
      // Cancelled scheduled tasks, such as replaced refresh timers, leave the queue immediately
      // instead of lingering until their delay runs out.
      ses.setRemoveOnCancelPolicy(true);
      SCHED_EXEC = ExecutorUtils.createThreadContextScheduledExecutor(ses);
      Runtime.getRuntime().addShutdownHook(new Thread() {
         @Override
         public void run() {
            EXEC.shutdown();
            SCHED_EXEC.shutdown();
         }
      });
   }

   public static Executor getExecutor() {
      return EXEC;
   }

   public static ScheduledExecutorService getScheduledExecutor() {
      return SCHED_EXEC;
   }
}
