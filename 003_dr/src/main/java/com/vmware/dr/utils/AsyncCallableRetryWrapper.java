/*
 * Adapts a Callable to the retrying wrapper by turning it into a promise through Promises.from
 * each time the operation starts.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.concurrent.Callable;

/**
 * AsyncOpRetryWrapper for Callable.
 */
public class AsyncCallableRetryWrapper<T> extends AsyncOpRetryWrapper<T> {

   public AsyncCallableRetryWrapper(Callable<T> callable){
      super(() -> Promises.from(callable));
   }
}
