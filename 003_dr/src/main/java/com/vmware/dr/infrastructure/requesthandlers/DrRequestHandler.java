package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * DR server API request handler interface.
 *
 * @param <T>
 *       DrData type for input argument of the request
 * @param <R>
 *       DrData type for return value of the request
 */
public interface DrRequestHandler<T extends DrData, R extends DrData> {

   /**
    * Called to process request. If the method fails, the result promise
    * should be rejected with an {@link Exception}
    *
    * @param arg
    *       optional input data for handler
    * @param context
    *       provides necessary services to access VIM
    *       supports nested requests
    *
    * @return
    *       promise that will be resolved eventually
    */
   Promise<R> handle(T arg, DrRequestContext context);

   /**
    * Defaults to the simple class name. Two handlers with the same simple name in different
    * packages therefore share a name unless one overrides this.
    */
   default String getHandlerName() {
      return getClass().getSimpleName();
   }

   /**
    * Provides {@code DrData} subclass that is expected for particular request
    * handler.<br>
    * <br>
    * The response is obtained from {@code \@DrInputType} annotation on top
    * level of class hierarchy for handler implementation.
    */
   @SuppressWarnings("unchecked")
   default Class<T> getInputArgType() {
      // Because DrInputType is @Inherited, subclasses of an annotated handler see its annotation
      // without declaring their own.
      DrInputType annotation = getClass().getAnnotation(DrInputType.class);
      if (annotation == null) {
         throw new IllegalStateException("No '@DrInputType' specified");
      }

      Class<T> result = (Class<T>) annotation.value();
      // The NoArgs marker is reported as null rather than as a class, which means the handler
      // takes no input.
      if (result == DrInputType.NoArgs.class) {
         result = null;
      }

      return result;
   }
}
