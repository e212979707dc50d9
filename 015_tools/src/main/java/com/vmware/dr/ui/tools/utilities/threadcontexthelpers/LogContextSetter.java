package com.vmware.dr.ui.tools.utilities.threadcontexthelpers;

import com.vmware.dr.ui.tools.utilities.ContextApplier;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.slf4j.MDC;

/**
 * Puts entries in the log context (SLF4J's MDC) for the duration of a task, as part of the
 * {@link ThreadContext}, so that they follow the task's callbacks to other threads.
 */
public final class LogContextSetter {
   private LogContextSetter() {
   }

   /**
    * @return an applier that sets the log context entry.
    */
   public static ContextApplier createApplier(String key, String value) {
      return new ContextApplier() {
         @Override
         public Object apply() {
            final String prev = MDC.get(key);
            if (value == null) {
               MDC.remove(key);
            } else {
               MDC.put(key, value);
            }
            return prev;
         }

         @Override
         public void undo(Object prev) {
            if (prev == null) {
               MDC.remove(key);
            } else {
               MDC.put(key, (String) prev);
            }
         }

         @Override
         public boolean isApplied() {
            return Objects.equals(MDC.get(key), value);
         }
      };
   }

   /**
    * @return a task that runs the given one with the log context entry set.
    */
   public static Runnable withLogContext(Runnable task, String key, String value) {
      return () -> ThreadContext.extendContext(task, createApplier(key, value));
   }

   /**
    * @return a task that runs the given one with the log context entry set.
    */
   public static <T> Callable<T> withLogContext(Callable<T> task, String key, String value) {
      return () -> ThreadContext.extendContext(task, createApplier(key, value));
   }
}
