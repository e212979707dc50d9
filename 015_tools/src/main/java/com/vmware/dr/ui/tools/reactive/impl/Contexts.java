package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.concurrent.Callable;

/**
 * Runs callbacks with the thread context of the thread that registered them.
 */
final class Contexts {
   private Contexts() {
   }

   /**
    * Runs the task with the given context, or directly when it is already the current one.
    */
   static void run(ThreadContext context, Runnable task) {
      if (context == ThreadContext.get()) {
         task.run();
      } else {
         ThreadContext.setupContext(task, context);
      }
   }

   /**
    * Calls the task with the given context, or directly when it is already the current one.
    */
   static <V> V call(ThreadContext context, Callable<V> task) throws Exception {
      if (context == ThreadContext.get()) {
         return task.call();
      }
      return ThreadContext.setupContext(task, context);
   }
}
