package com.vmware.dr.ui.tools.utilities;

/**
 * A {@link ContextApplier} that sets a thread-local to a value.
 *
 * @param <T> the type of the value.
 */
public class ContextApplierImpl<T> implements ContextApplier {
   private final ThreadLocal<T> _threadLocal;
   private final T _value;

   public ContextApplierImpl(ThreadLocal<T> threadLocal, T value) {
      _threadLocal = threadLocal;
      _value = value;
   }

   @Override
   public Object apply() {
      final T prev = _threadLocal.get();
      _threadLocal.set(_value);
      return prev;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void undo(Object prev) {
      if (prev == null) {
         _threadLocal.remove();
      } else {
         _threadLocal.set((T) prev);
      }
   }

   @Override
   public boolean isApplied() {
      return _threadLocal.get() == _value;
   }
}
