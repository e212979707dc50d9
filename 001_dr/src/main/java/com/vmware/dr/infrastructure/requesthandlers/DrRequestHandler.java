/*
 * Defines the contract for a request handler that turns typed input into an asynchronous typed
 * result using a context. The handler's input type is read from the DrInputType annotation on its
 * class.
 */
package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VmomiService;

/**
 * Base interface for all handlers.
 */
public interface DrRequestHandler<T extends DrData, V extends VmomiService, R extends DrData> {
	
	Promise<R> handle(T inputData, DrRequestContext<V> context);

	/**
	 * Throws when the annotation is absent; the NoArgs marker is mapped to null, meaning the
	 * handler takes no input.
	 */
	default Class<T> getInputArgType() {
      DrInputType annotation = this.getClass().getAnnotation(DrInputType.class);
      if (annotation == null)
         throw new IllegalStateException("No '@DrInputType' specified");
	   Class<T> result = (Class<T>)annotation.value();
	   if (result == DrInputType.NoArgs.class)
	      return null;
	   return result;
	}

	default String getHandlerName() {
	   return getClass().getSimpleName();
	}
}
