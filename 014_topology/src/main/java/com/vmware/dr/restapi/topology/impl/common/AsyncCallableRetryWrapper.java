/*
 * Adapts a blocking Callable to the shared-promise retry behaviour by turning each start into a
 * promise through Promises.from.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.concurrent.Callable;

public class AsyncCallableRetryWrapper<T> extends AsyncOpRetryWrapper<T> {
   public AsyncCallableRetryWrapper(Callable<T> op) {
      super(() -> Promises.from(op));
   }
}
