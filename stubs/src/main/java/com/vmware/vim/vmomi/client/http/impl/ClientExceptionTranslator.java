/*
 * Replacement of the vendor library's ClientExceptionTranslator, written from this project's
 * callers: turns the low-level errors of a call into the client's exceptions (unreachable server
 * into ConnectionException, failed TLS into SslException, caused by the refused certificate's
 * CertificateValidationException if there is one).
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.core.exception.CertificateValidationException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

public final class ClientExceptionTranslator {
   private ClientExceptionTranslator() {
   }

   public static Exception translate(Exception exc) {
      Throwable cause = exc;
      while ((cause instanceof ExecutionException || cause instanceof CompletionException)
            && cause.getCause() != null) {
         cause = cause.getCause();
      }
      if (cause instanceof ConnectException || cause instanceof NoRouteToHostException
            || cause instanceof UnknownHostException || cause instanceof SocketTimeoutException) {
         return new ConnectionException(cause.getMessage(), cause);
      }
      if (cause instanceof SSLException) {
         // A certificate the trust manager refused is the cause callers look for.
         Throwable refused = cause;
         while (refused != null && !(refused instanceof CertificateValidationException)) {
            refused = refused.getCause();
         }
         return new SslException(cause.getMessage(), refused != null ? refused : cause);
      }
      return cause instanceof Exception ? (Exception) cause : exc;
   }
}
