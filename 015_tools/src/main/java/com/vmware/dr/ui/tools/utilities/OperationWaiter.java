package com.vmware.dr.ui.tools.utilities;

/**
 * Lets threads wait for the outcome of an operation that another thread sets: a result or an
 * error. Only the first outcome set is kept.
 *
 * @param <T> the type of the result.
 */
public class OperationWaiter<T> {
   /**
    * Thrown by {@link OperationWaiter#get()} when the operation failed; the cause is its error.
    */
   public static class OperationWaiterException extends RuntimeException {
      private static final long serialVersionUID = 1L;

      public OperationWaiterException(Exception cause) {
         super(cause);
      }
   }

   private boolean _done;
   private T _result;
   private Exception _error;

   public OperationWaiter() {
   }

   /**
    * Sets the result, unless an outcome has already been set.
    */
   public synchronized void setResult(T result) {
      if (!_done) {
         _result = result;
         _done = true;
         notifyAll();
      }
   }

   /**
    * Sets the error, unless an outcome has already been set.
    */
   public synchronized void setError(Exception error) {
      if (!_done) {
         _error = error;
         _done = true;
         notifyAll();
      }
   }

   /**
    * Waits for the outcome.
    *
    * @return the error, or null if the operation succeeded.
    */
   public synchronized Exception getError() {
      await();
      return _error;
   }

   /**
    * Waits for the outcome.
    *
    * @return the result.
    * @throws OperationWaiterException if the operation failed.
    */
   public synchronized T get() {
      await();
      if (_error != null) {
         throw new OperationWaiterException(_error);
      }
      return _result;
   }

   /**
    * Waits until the outcome is set; an interrupt does not end the wait but is kept.
    */
   private void await() {
      boolean interrupted = false;
      while (!_done) {
         try {
            wait();
         } catch (InterruptedException e) {
            interrupted = true;
         }
      }
      if (interrupted) {
         Thread.currentThread().interrupt();
      }
   }
}
