/*
 * Maps ids to values and lets readers wait while a refresh is running. get() blocks on the monitor
 * until the id appears or endRefresh() runs, and add() and endRefresh() wake the waiters with
 * notifyAll. beginRefresh and endRefresh must alternate, or they throw IllegalStateException.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.restapi.topology.impl.utils.Exceptions;

import java.util.HashMap;
import java.util.Map;

public class Registry<T> {
   private final Map<String, T> _valueById = new HashMap<>();
   private volatile boolean _isRefreshing = false;

   public synchronized <S extends T> S get(String id) {
      for (;;) {
         S value = (S) _valueById.get(id);
         // A missing id returns null at once unless a refresh is in progress; an interrupt while
         // waiting surfaces as a runtime exception.
         if (value != null || !_isRefreshing) {
            return value;
         }
         try {
            wait();
         } catch (Exception e) {
            throw Exceptions.getRuntimeException(e);
         }
      }
   }

   public synchronized <S extends T> void add(String id, S val) {
      if (_valueById.put(id, val) == null && _isRefreshing) {
         notifyAll();
      }
   }

   public synchronized void beginRefresh() {
      if (_isRefreshing) {
         throw new IllegalStateException("Already running.");
      }
      _isRefreshing = true;
   }

   public synchronized void endRefresh() {
      if (!_isRefreshing) {
         throw new IllegalStateException("Not running.");
      }
      _isRefreshing = false;
      notifyAll();
   }

   public boolean getIsRefreshing() {
      return _isRefreshing;
   }
}
