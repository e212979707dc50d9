package com.vmware.dr.ui.tools.utilities;

import java.util.concurrent.Callable;

/**
 * The operation id of the current request.
 */
public final class OpIdAccessor {
   private static final ThreadLocal<String> OP_ID = new ThreadLocal<>();

   private OpIdAccessor() {
   }

   /**
    * @return a task that runs the given one with the operation id as the current one.
    */
   public static <T> Callable<T> withOpId(Callable<T> task, String opId) {
      return () -> ThreadContext.extendContext(task, new ContextApplierImpl<>(OP_ID, opId));
   }

   /**
    * @return the current operation id, or null outside of an operation.
    */
   public static String get() {
      return OP_ID.get();
   }
}
