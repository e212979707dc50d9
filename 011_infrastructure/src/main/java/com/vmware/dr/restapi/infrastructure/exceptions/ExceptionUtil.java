/*
 * Static helpers for building, merging and inspecting exceptions. combine folds several exceptions
 * into one, returning a lone exception directly or a CompositeException for several, and the
 * get*Exception factories wrap localized L10N messages in RuntimeException. checkNotAuthenticated
 * and checkNoPermission work on Promise results: the first surfaces a NotAuthenticated cause
 * hidden in a pair-setup failure, and the second replaces a NoPermission fault with a
 * RuntimeException naming the privilege, entity type and object, resolved through the ServersView.
 * getDetailedMessage and getCausedBy walk cause chains.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.PrivilegeUtil;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.common.DrNotAuthenticatedException;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionUtil {

   private static final String NEW_LINE_SEPARATOR = "\n";
   private static final String NO_PERMISSION_MESSAGE_FORMAT_KEY = "NoPermission.message.format";
   private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionUtil.class);

   /**
    * A null or empty array on either side counts as absent. When both sides have entries, they are
    * concatenated into a new array, but when only one side does, that array is passed on and
    * compacted in place.
    */
   public static Exception combine(Exception[] exceptions, Exception... other) {
      if (ArrayUtils.isEmpty(exceptions)) return combine(other);
      if (ArrayUtils.isEmpty(other)) return combine(exceptions);
      return combine((Exception[]) ArrayUtils.addAll(exceptions, other));
   }

   /**
    * Returns null for null, empty or all-null input, the sole exception when exactly one is
    * non-null, and otherwise a CompositeException of the non-null ones. The input array is
    * modified in place.
    */
   public static Exception combine(Exception... exceptions) {
      if (ArrayUtils.isEmpty(exceptions)) return null;

      // Ends as the slot of the last non-null item after compaction, which is the non-null count
      // minus one.
      int index = -1;

      for (Exception exc : exceptions) {
         if (exc != null) {
            // Compress the array, shifting non-null
            // items to the beginning
            exceptions[++index] = exc;
         }
      }

      if (index == -1) return null;
      if (index == 0) return exceptions[index];

      // Example: [a, null, b] compacts to [a, b, b] with index 1, so only the first two slots are
      // copied and the stale trailing b stays out of the composite.
      if (index != exceptions.length - 1) {
         return new CompositeException(Arrays.copyOf(
               exceptions, index + 1));
      }

      // No nulls were present, so the whole array is used without copying.
      return new CompositeException(exceptions);
   }

   public static RuntimeException getNoConnectionError(URI url) {

      // A null url gives an empty location argument instead of failing.
      String location = "";
      if (url != null) {
         location = url.toString();
      }

      String message = L10N.localize("noConnectionToServer", location);
      return new RuntimeException(message);
   }

   public static RuntimeException getSrmNotFoundException() {

      String message = L10N.localize("srmNotFoundErrorMessage");
      return new RuntimeException(message);
   }

   public static RuntimeException getSrmNotPairedException(String srmGuid) {

      String message = L10N.localize("srmNotPairedErrorMessage", srmGuid);
      return new RuntimeException(message);
   }

   public static RuntimeException getRuntimeException(String localizableMessageKey) {
      // A null or empty key is rejected with IllegalArgumentException before localization.
      Validate.notEmpty(localizableMessageKey);

      String message = L10N.localize(localizableMessageKey);
      return new RuntimeException(message);
   }

   public static RuntimeException getRuntimeException() {
      return new RuntimeException();
   }

   public static RuntimeException getRuntimeException(String errorMessage, Throwable cause) {
      return new RuntimeException(errorMessage, cause);
   }

   public static <T> Promise<T> checkNotAuthenticated(Promise<T> promise) {
      // materialize turns the outcome into a value so a failure can be inspected and rejected
      // again; a success passes its result through unchanged.
      return promise.materialize()
            .thenCompose(pr -> {
               if (pr.isSuccessful()) return Promises.resolve(pr.getResult());

               Throwable ex = pr.getError();
               // A PcResultException is unwrapped one level so the check below sees its cause.
               if (ex instanceof PcResult.PcResultException) {
                  ex = ex.getCause();
               }
               if (ex instanceof ExtensionServersView.ServerByPairSetupException) {
                  final ExtensionServersView.ServerByPairSetupException sbpsExc =
                        (ExtensionServersView.ServerByPairSetupException) ex;
                  // The first pair setup whose cause is NotAuthenticated wins, and that cause is
                  // rejected unwrapped so callers can test for it directly. Every other failure is
                  // rejected through Exceptions.wrap.
                  for (final PairSetup<?> ps : sbpsExc.getPairSetups()) {
                     if (sbpsExc.getCause(ps) instanceof NotAuthenticated) {
                        return Promises.reject(sbpsExc.getCause(ps));
                     }
                  }
               }
               return Promises.reject(Exceptions.wrap(ex));
            });
   }

   public static String getDetailedMessage(Exception ex) {
      if (ex == null) {
         return "";
      }
      // At most eight levels of causes are read, and the top exception's own message is never
      // included.
      int depth = 8;

      Throwable exceptionToProcess = ex;
      StringBuilder builder = new StringBuilder();

      for (int i = 0; i < depth; i++) {
         exceptionToProcess = exceptionToProcess.getCause();
         if (exceptionToProcess == null) {
            break;
         }
         // Causes without a message are skipped but still count toward the depth limit.
         if (exceptionToProcess.getLocalizedMessage() == null) {
            continue;
         }
         if (builder.length() > 0) {
            builder.append(NEW_LINE_SEPARATOR);
         }
         builder.append(exceptionToProcess.getLocalizedMessage());
      }

      return builder.toString();
   }

   public static Promise<Exception> checkNoPermission(Exception ex, ServersView view) {
      // DrNotAuthenticatedException is excluded even when it is also a NoPermission, so only other
      // NoPermission faults are rewritten; anything else resolves unchanged.
      if (!(ex instanceof DrNotAuthenticatedException)
            && ex instanceof NoPermission) {
         LOGGER.info("Replacing exception '{}' with custom no permission exception.", ex);
         // If starting the lookup throws synchronously, the original exception is kept, and the
         // failure is recorded on it as suppressed.
         try {
            return createNoPermissionException((NoPermission) ex, view);
         } catch (Exception inner) {
            LOGGER.warn("Unable to replace exception '{}' with custom no permission"
                  + " exception, cause: '{}'.", ex, inner);
            ex.addSuppressed(inner);
         }
      }
      return Promises.resolve(ex);
   }

   /**
    * Returns the first exception in the chain, starting with ex itself, that is an instance of
    * clazz, or null when none matches.
    */
   public static <T> T getCausedBy(Throwable ex, Class<T> clazz) {
      if (ex == null) {
         return null;
      }

      Throwable t = ex;
      while (t != null) {
         if (clazz.isInstance(t)) {
            return clazz.cast(t);
         }
         t = t.getCause();
      }
      return null;
   }

   private static Promise<Exception> createNoPermissionException
      (NoPermission noPermissionFault, ServersView view) {
      // If building the message fails asynchronously, the promise still resolves, falling back to
      // the original fault instead of failing.
      return buildMessage(noPermissionFault, view)
            .thenApply(RuntimeException::new)
            .materialize()
            .thenApply(pr -> pr.isSuccessful() ? (Exception) pr.getResult() : noPermissionFault);
   }

   private static Promise<String> buildMessage(NoPermission noPermissionFault,
         ServersView view) {
      StringBuilder builder = new StringBuilder();

      // try to use base message
      String faultMessage = noPermissionFault.getMessage();
      // A blank base message is dropped so the localized text does not start after an empty line.
      if (faultMessage != null && !faultMessage.isBlank()) {
         builder.append(faultMessage);
         builder.append(NEW_LINE_SEPARATOR);
      }

      // append localized no permission fault message
      return getNoPermissionFaultMessage(noPermissionFault, view)
            .thenApply(localizedMessage -> {
               builder.append(localizedMessage);
               return builder.toString();
            });
   }

   private static Promise<String> getNoPermissionFaultMessage(NoPermission noPermissionFault,
         ServersView view) {

      String privilegeId = noPermissionFault.getPrivilegeId();

      String privilegeText = PrivilegeUtil.getPrivilegeText(privilegeId);

      // The unconverted reference serves as the fallback: its string form when the name cannot be
      // read, and its type when the converted type cannot be localized.
      final ManagedObjectReference moRef = noPermissionFault.getObject();

      return convertHmsMoRefToVc(noPermissionFault.getObject(), view)
            .thenCompose(convertedRef ->
                  PCUtil.retrieveProperties(view, convertedRef, "name")
                        .thenApply(pcResult -> {
                           String objectName = (String) pcResult.tryGetProperty(
                                 convertedRef, "name");

                           if (objectName == null) {
                              objectName = moRef.toString();
                           }
                           String type;
                           try {
                              // Falls back to the raw type if the type cannot be localized
                              type = ManagedObjectUtil.getLocalizedEntityType(
                                    convertedRef.getType());
                           } catch (Exception exc) {
                              type = moRef.getType();
                           }

                           String messageFormat = L10N.localize(
                                 NO_PERMISSION_MESSAGE_FORMAT_KEY);

                           // The format receives, in order, the privilege text, the entity type
                           // and the object name.
                           return String.format(messageFormat, privilegeText, type,
                                 objectName);
                        }));
   }

   private static Promise<ManagedObjectReference> convertHmsMoRefToVc(ManagedObjectReference moRef,
         ServersView view) {
      // For an HmsServer, the reference is replaced by the root folder of hms.vc(), so the message
      // names that folder's type and name; other references pass through unchanged.
      return view.getServerBy(moRef.getServerGuid())
            .thenApply(server -> {
               if (HmsServer.class.isInstance(server)) {
                  HmsServer hms = (HmsServer) server;
                  return VcVmodlUtil.getRootFolder(hms.vc().guid());
               }
               return moRef;
            });
   }
}
