package com.vmware.dr.ui.tools.reactive;

/**
 * The outcome of a settled {@link Promise}: either a result (possibly null) or an error.
 *
 * @param <T> the type of the result.
 */
public final class PromiseResult<T> {
   private final T _result;
   private final Exception _error;

   private PromiseResult(T result, Exception error) {
      _result = result;
      _error = error;
   }

   /**
    * @return a successful outcome holding the given result.
    */
   public static <T> PromiseResult<T> fromResult(T result) {
      return new PromiseResult<>(result, null);
   }

   /**
    * @return a failed outcome holding the given error.
    */
   public static <T> PromiseResult<T> fromException(Exception error) {
      if (error == null) {
         throw new IllegalArgumentException("error");
      }
      return new PromiseResult<>(null, error);
   }

   public boolean isSuccessful() {
      return _error == null;
   }

   /**
    * @return the result, or null when the outcome is an error.
    */
   public T getResult() {
      return _result;
   }

   /**
    * @return the error, or null when the outcome is successful.
    */
   public Exception getError() {
      return _error;
   }

   @Override
   public String toString() {
      return isSuccessful() ? "PromiseResult{result=" + _result + "}"
            : "PromiseResult{error=" + _error + "}";
   }
}
