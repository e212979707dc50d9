package com.vmware.dr.ui.tools.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The context of a thread: the {@link ContextApplier}s in effect on it. A context taken with
 * {@link #get()} can be set up on any thread to run a task in it; callbacks of the reactive
 * library and tasks of {@link ExecutorUtils}' executors run in the context of the thread that
 * registered or submitted them.
 */
public final class ThreadContext {
   private static final ThreadContext EMPTY = new ThreadContext(Collections.emptyList());
   private static final ThreadLocal<ThreadContext> CURRENT = ThreadLocal.withInitial(() -> EMPTY);

   private final List<ContextApplier> _appliers;

   private ThreadContext(List<ContextApplier> appliers) {
      _appliers = appliers;
   }

   /**
    * @return the context of the current thread.
    */
   public static ThreadContext get() {
      return CURRENT.get();
   }

   /**
    * Runs the task in the given context, then restores the thread's own.
    */
   public static <T> T setupContext(Callable<T> task, ThreadContext context) throws Exception {
      final ThreadContext prevContext = CURRENT.get();
      final List<ContextApplier> applied = new ArrayList<>(context._appliers.size());
      final List<Object> prevStates = new ArrayList<>(context._appliers.size());
      try {
         for (ContextApplier applier : context._appliers) {
            if (!applier.isApplied()) {
               prevStates.add(applier.apply());
               applied.add(applier);
            }
         }
         CURRENT.set(context);
         return task.call();
      } finally {
         CURRENT.set(prevContext);
         for (int i = applied.size() - 1; i >= 0; i--) {
            applied.get(i).undo(prevStates.get(i));
         }
      }
   }

   /**
    * Runs the task in the given context, then restores the thread's own.
    */
   public static void setupContext(Runnable task, ThreadContext context) {
      try {
         setupContext(() -> {
            task.run();
            return null;
         }, context);
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         // a Runnable throws no checked exception
         throw new IllegalStateException(e);
      }
   }

   /**
    * Runs the task in a context made of the given appliers only.
    */
   public static <T> T setupContext(Callable<T> task, ContextApplier... appliers) throws Exception {
      return setupContext(task, new ThreadContext(Collections.unmodifiableList(
            new ArrayList<>(Arrays.asList(appliers)))));
   }

   /**
    * Runs the task in the current context extended with the given appliers.
    */
   public static <T> T extendContext(Callable<T> task, ContextApplier... appliers) throws Exception {
      return setupContext(task, get().extend(appliers));
   }

   /**
    * Runs the task in the current context extended with the given appliers.
    */
   public static void extendContext(Runnable task, ContextApplier... appliers) {
      setupContext(task, get().extend(appliers));
   }

   private ThreadContext extend(ContextApplier... appliers) {
      final List<ContextApplier> all = new ArrayList<>(_appliers.size() + appliers.length);
      all.addAll(_appliers);
      all.addAll(Arrays.asList(appliers));
      return new ThreadContext(Collections.unmodifiableList(all));
   }
}
