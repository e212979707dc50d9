/*
 * Gathers several exceptions into one checked Exception so they can be thrown or returned
 * together. getMessage joins this exception's own message with each non-null member's message, one
 * per line. As a side effect, it also logs the stack traces of the members' causes at error level.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to collect several exceptions into one.
 */
public class CompositeException extends Exception {
   private static final long serialVersionUID = 1L;

   private static final String NEW_LINE = System.getProperty("line.separator");
   private static final Logger LOGGER = LoggerFactory
         .getLogger(CompositeException.class);
   private final Exception[] _exceptions;

   /**
    * Keeps the caller's array itself, so later changes to it show in getExceptions and getMessage.
    * Null elements are allowed and are skipped when the message is built.
    */
   public CompositeException(Exception[] exceptions) {
      _exceptions = exceptions;
   }

   public CompositeException(Collection<? extends Exception> exceptions) {
      _exceptions = new Exception[exceptions.size()];
      exceptions.toArray(_exceptions);
   }

   public Exception[] getExceptions() {
      return _exceptions;
   }

   @Override
   public String getMessage() {
      StringBuilder strBuilder = new StringBuilder();

      String msg = super.getMessage();
      if (msg != null) {
         strBuilder.append(msg);
      }

      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);

      // Only the superclass message has been appended so far, so the logged text starts with it,
      // while member messages go only into the returned string.
      printWriter.append(strBuilder.toString() + NEW_LINE);

      for (Exception exception : _exceptions) {
         if (exception != null) {
            if (exception.getCause() != null) {
               exception.getCause().printStackTrace(printWriter);
            }

            strBuilder.append(NEW_LINE + exception.getMessage());
         }
      }
      // This runs on every getMessage call, so repeated calls log the cause traces again.
      LOGGER.error(stringWriter.toString());
      printWriter.close();

      return strBuilder.toString();
   }
}
