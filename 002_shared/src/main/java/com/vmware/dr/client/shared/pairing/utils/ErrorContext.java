/*
 * Collects exceptions during a task without failing it. executeInContext binds a fresh error set
 * to the ERRORS thread-local, through ThreadContext.extendContext, for as long as the task runs.
 * add and getErrors act on whatever helper is bound to the calling thread. With no context bound,
 * the thread-local holds the shared EMPTY helper, so add only rejects null and getErrors returns
 * an empty set.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.ui.tools.utilities.ContextApplierImpl;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

/**
 * Provides an error collection context
 */
public class ErrorContext {

   private static abstract class ErrorHelper implements Consumer<Exception> {
      abstract Set<Exception> getErrors();
   }

   private static final class ErrorHelperImpl extends ErrorHelper {

      /**
       * Null is rejected. An exception equal to one already held is stored once, because the set
       * is backed by a ConcurrentHashMap, which also lets several threads add at the same time.
       */
      @Override
      public void accept(Exception err) {
         Validate.notNull(err, "err");
         _errors.add(err);
      }

      @Override
      Set<Exception> getErrors() {
         return Collections.unmodifiableSet(_errors);
      }

      @Override
      public String toString() {
         return "ErrorHelperImpl {"
                     + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_opId = ", _opId), false) + ","
                     + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_errors = ", _errors), false)
                     + "\n}";
      }

      /**
       * Holds the operation id that was current on the thread creating the helper. It appears only
       * in toString, for diagnostics.
       */
      private String _opId = OpIdAccessor.get();
      private final Set<Exception> _errors =
                  Collections.newSetFromMap(new ConcurrentHashMap<>());
   }

   /**
    * Bound when no context is active: it validates errors, then drops them.
    */
   private static final ErrorHelper EMPTY = new ErrorHelper() {
      @Override
      public void accept(Exception err) {
         Validate.notNull(err, "err");
      }

      @Override
      Set<Exception> getErrors() {
         return Collections.emptySet();
      }

      @Override
      public String toString() {
         return "EMPTY ErrorHelper";
      }
   };

   private static final ThreadLocal<ErrorHelper> ERRORS =
         ThreadLocal.withInitial(() -> {
            return EMPTY;
         });

   public static <T> T executeInContext(Supplier<T> task) {
      ErrorHelper eh = new ErrorHelperImpl();

      try {
         // The collected set is not returned to the caller, so it has to be read through getErrors
         // from inside the task. Any exception from the task is rethrown unchecked through
         // Exceptions.getRuntimeException.
         return (T) ThreadContext.extendContext(
                     task::get,
                     new ContextApplierImpl(ERRORS, eh));
      } catch (Exception e) {
         throw Exceptions.getRuntimeException(e);
      }
   }

   public static void add(Exception err) {
      ERRORS.get().accept(err);
   }

   public static Set<Exception> getErrors() {
      return ERRORS.get().getErrors();
   }

}
