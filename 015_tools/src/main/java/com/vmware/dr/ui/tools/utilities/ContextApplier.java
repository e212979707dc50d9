package com.vmware.dr.ui.tools.utilities;

/**
 * One piece of thread context (a thread-local value, a log context entry...) that
 * {@link ThreadContext} applies to a thread while a task runs and undoes afterwards.
 */
public interface ContextApplier {
   /**
    * Applies this context to the current thread.
    *
    * @return the previous state, to be passed to {@link #undo(Object)}.
    */
   Object apply();

   /**
    * Restores the state that {@link #apply()} returned.
    */
   void undo(Object prev);

   /**
    * @return true if this context is already in effect on the current thread.
    */
   boolean isApplied();
}
