/*
 * Holds one value made by an update function: the first get runs the function and later gets
 * return what it gave. A function that throws leaves the cache empty, so the next get tries again.
 */
package com.vmware.dr.utils;

import java.util.concurrent.Callable;

public class InMemoryCache<T> {

   private final Callable<T> _updateFunction;
   private T _value;

   public InMemoryCache(Callable<T> updateFunction) {
      _updateFunction = updateFunction;
   }

   public synchronized T get() {
      if (_value == null) {
         try {
            _value = _updateFunction.call();
         } catch (RuntimeException e) {
            throw e;
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
      return _value;
   }
}
