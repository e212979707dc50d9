/*
 * Ready-made error handlers for PcResult.tryGetProperty and PCUtil.tryRetrieveProperty. Each
 * receives the cause of a failed property lookup and returns an exception to throw, or null to let
 * the lookup yield null. The handlers are stateless shared lambdas: one is a public constant and
 * two are exposed through accessor methods.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.vmomi.client.exception.ConnectionException;

import java.util.function.Function;

/**
 * Helpers methods for property collector result error handling.
 */
public final class PcResultErrorHandlers {

   private PcResultErrorHandlers() {
      // prevent instantiating
   }

   /**
    * Keeps the failures that mean the object could not be reached or read: connection errors,
    * pair-setup server lookup failures, missing permission and unknown properties. These are
    * returned unchanged so they are thrown, and every other cause is swallowed as a null value.
    */
   public static final Function<Throwable, RuntimeException>
         OBJECT_ACCESSIBLE_HANDLER =
               e -> {
                if (e instanceof ConnectionException) {
                   return (ConnectionException) e;
                } else if (e instanceof ExtensionServersView.ServerByPairSetupException) {
                   return (ExtensionServersView.ServerByPairSetupException) e;
                } else if (e instanceof NoPermission) {
                   return (NoPermission) e;
                } else if (e instanceof PcResult.UnknownPropertyException) {
                   return (PcResult.UnknownPropertyException) e;
                } else {
                   return null;
                }
             };

   private static final Function<Throwable, RuntimeException>
   NO_PERMISSION_HANDLER =
         e -> {
            if (e instanceof NoPermission) {
               return (NoPermission) e;
            } else if (e instanceof PcResult.UnknownPropertyException) {
               return (PcResult.UnknownPropertyException) e;
            } else {
               return null;
            }
         };

   /**
    * Check NoPermission error.
    *
    * Returns the same error when it's a 'NoPermission' or an unknown property
    * error; all other errors are ignored.
    */
   public static Function<Throwable, RuntimeException>
         checkNoPermissionError() {
      return NO_PERMISSION_HANDLER;
   }

   /**
    * Returns the shared handler defined below. The field is assigned during class initialization,
    * before any call can reach this method.
    */
   public static Function<Throwable, RuntimeException>
         checkRemoteSrmNotAuthenticatedError() {
      return REMOTE_SRM_NOT_AUTHENTICATED_HANDLER;
   }

   /**
    * Check remote SRM not authenticated error.
    *
    * Traverses Pc error to extract the "not authenticated" error of a remote
    * SRM (i.e connected through a PairSetup, but not a VirtualSite).
    * If it is a not authenticated error, a remote not authenticated exception
    * is thrown.
    */
   private static final Function<Throwable, RuntimeException>
   REMOTE_SRM_NOT_AUTHENTICATED_HANDLER =
         pcError -> {
            // Searches the whole cause chain, not just the top-level error, for a pair-setup
            // lookup failure.
            ExtensionServersView.ServerByPairSetupException sbpsEx =
                  ExceptionUtil.getCausedBy(pcError,
                        ExtensionServersView.ServerByPairSetupException.class);

            if (sbpsEx != null) {
               for (PairSetup<?> pairSetup : sbpsEx.getPairSetups()) {
                  // check SRM types for not authenticated exception
                  if (pairSetup instanceof SrmPairSetup) {
                     // Only SRM pair setups are inspected. The first one whose recorded cause is
                     // NotAuthenticated ends the loop by throwing.
                     Exception pairEx = sbpsEx.getCause(pairSetup);
                     if (pairEx instanceof NotAuthenticated) {
                        // The handler throws here instead of returning, so the remote
                        // not-authenticated exception leaves tryGetProperty straight from inside
                        // errorHandler.apply.
                        throw RestExceptionsFactory
                              .getRemoteNotAuthenticatedException();
                     }
                  }
               }
            }
            // Any other failure, including an SRM pair that failed for another reason, is ignored
            // and read as null.
            return null;
         };

}
