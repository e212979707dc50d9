/*
 * Replacement of the vendor library's Future, written from this project's callers: the last
 * argument of an asynchronous VMODL call, which the client completes with the call's result or
 * fault.
 */
package com.vmware.vim.vmomi.core;

public interface Future<T> extends java.util.concurrent.Future<T> {
   /** Completes the call with its result. */
   void set(T result);

   /** Completes a call that has no result. */
   void set();

   /** Completes the call with the fault or error it ended in. */
   void setException(Exception fault);
}
