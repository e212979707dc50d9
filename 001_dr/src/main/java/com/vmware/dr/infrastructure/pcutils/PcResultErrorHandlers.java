/*
 * Supplies one shared handler that rethrows permission faults and unknown-property errors and
 * turns every other retrieval error into null.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.vim.binding.vim.fault.NoPermission;

import java.util.function.Function;

/**
 * Collection of various error handlers for
 * {@link PCUtil#tryRetrieveProperty} and {@link PcResult#tryGetProperty}.
 */
public class PcResultErrorHandlers {
   /**
    * The errorHandler will return the exception if it is NoPermission or
    * if it is {@link com.vmware.dr.infrastructure.pcutils.PcResult.UnknownPropertyException}, otherwise it returns null.
    */
   private static final Function<Throwable, RuntimeException> NO_PERMISSION_HANDLER =
      e -> {
         if( e instanceof NoPermission) {
            // NoPermission is returned through the RuntimeException result type, so the handler
            // can hand it back for tryGetProperty to throw.
            return (NoPermission) e;
         } else if( e instanceof PcResult.UnknownPropertyException) {
            return (PcResult.UnknownPropertyException) e;
         } else {
            return null;
         }
      };

   public static Function<Throwable, RuntimeException> checkNoPermissionError() {
      // Returns the same stateless instance on every call.
      return NO_PERMISSION_HANDLER;
   }
}
