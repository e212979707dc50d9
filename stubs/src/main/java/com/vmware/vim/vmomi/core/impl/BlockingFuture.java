/*
 * Replacement of the vendor library's BlockingFuture, written from this project's callers: a
 * Future whose get() waits for the call to complete.
 */
package com.vmware.vim.vmomi.core.impl;

import com.vmware.vim.vmomi.core.Future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The first of set, set() and setException, or cancel, fixes the outcome, and later calls are
 * ignored; cancel ignores mayInterruptIfRunning, since no task runs inside this future.
 */
public class BlockingFuture<T> implements Future<T> {
   private final CountDownLatch _done = new CountDownLatch(1);
   private volatile T _result;
   private volatile Exception _fault;
   private volatile boolean _cancelled;

   @Override
   public void set(T result) {
      synchronized (_done) {
         if (_done.getCount() == 0) {
            return;
         }
         _result = result;
         _done.countDown();
      }
   }

   @Override
   public void set() {
      set(null);
   }

   @Override
   public void setException(Exception fault) {
      synchronized (_done) {
         if (_done.getCount() == 0) {
            return;
         }
         _fault = fault;
         _done.countDown();
      }
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      synchronized (_done) {
         if (_done.getCount() == 0) {
            return false;
         }
         _cancelled = true;
         _fault = new CancellationException();
         _done.countDown();
         return true;
      }
   }

   @Override
   public boolean isCancelled() {
      return _cancelled;
   }

   @Override
   public boolean isDone() {
      return _done.getCount() == 0;
   }

   @Override
   public T get() throws InterruptedException, ExecutionException {
      _done.await();
      return outcome();
   }

   @Override
   public T get(long timeout, TimeUnit unit)
         throws InterruptedException, ExecutionException, TimeoutException {
      if (!_done.await(timeout, unit)) {
         throw new TimeoutException();
      }
      return outcome();
   }

   private T outcome() throws ExecutionException {
      if (_cancelled) {
         throw new CancellationException();
      }
      if (_fault != null) {
         throw new ExecutionException(_fault);
      }
      return _result;
   }
}
