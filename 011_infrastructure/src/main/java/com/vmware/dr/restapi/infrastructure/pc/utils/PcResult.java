/*
 * Read side of a property collection: it holds the requested references, per-server errors by
 * guid, and property values looked up by object and property path. getProperty is the strict
 * accessor and throws PcResultException on failure. The tryGetProperty defaults wrap it and pass
 * the cause of the failure to an error handler, such as those in PcResultErrorHandlers, which may
 * substitute another exception or turn the failure into a null value. The nested exceptions carry
 * the affected reference, with localized messages.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.function.Function;

/**
 * PCResult contains property values of managed objects, which can be retrieved
 * by its name or path.
 */
public interface PcResult {

   /**
    * Returns the managed object references this result was requested for.
    * @return Collection of the requested MoRefs.
    */
   public Collection<ManagedObjectReference> getMoRefs();

   /**
    * Returns an erroneous result, if any, for a PropertyCollector initiated
    * against the specified 'guid'.
    */
   public Exception getErrorForGuid(String guid);

   /**
    * Returns property value.
    *
    * @throws PcResultException
    *         if no such property or if either linked server fails, or if the
    *         MoRef cannot be reached
    *
    * @see #tryGetProperty(ManagedObjectReference, String,
    *      Function<Throwable, RuntimeException>)
    *
    * @param moRef
    *        ManagedObject reference
    * @param propName
    *        Name of the property to return.
    * @return Value for a given moRef and a name of the property to fetch.
    */
   public <T> T getProperty(ManagedObjectReference moRef, String propName)
   throws PcResultException;

   /**
    * {@link #getProperty(ManagedObjectReference, String)}, with handling of
    * errors, if any occur during property retrieval. The error handler can
    * map errors or ignore them by returning a null.
    *
    * @param errorHandler
    *        The errorHandler that performs mapping from the original error;
    *        it returns null if the error should be ignored and a null result
    *        returned instead.
    *
    * @throws RuntimeException
    *         if property retrieval fails, and error handler returns a
    *         non-null result.
    *
    * @see #getProperty(ManagedObjectReference, String)
    */
   public default <T> T tryGetProperty(ManagedObjectReference moRef,
         String propName,
         Function<Throwable, RuntimeException> errorHandler) {
      try {
         return getProperty(moRef, propName);
      } catch (PcResultException e) {
         // Only PcResultException is caught, and the handler sees its cause rather than the
         // wrapper, so handlers test for the underlying error type. Example: a NoPermission cause
         // given to checkNoPermissionError comes back and is thrown, while a ConnectionException
         // cause maps to null and the method returns null.
         RuntimeException error = errorHandler.apply(e.getCause());
         if (error == null) {
            return null;
         }
         throw error;
      }
   }

   /**
    * {@link #tryGetProperty(ManagedObjectReference, String, Function)}, with
    * all retrieval errors ignored and a null returned instead.
    *
    * @see #getProperty(ManagedObjectReference, String)
    * @see #tryGetProperty(ManagedObjectReference, String, Function)
    */
   public default <T> T tryGetProperty(ManagedObjectReference moRef,
         String propName) {
      // Ignores every PcResultException; other runtime exceptions from getProperty still
      // propagate.
      return tryGetProperty(moRef, propName, e -> null);
   }

   /**
    * Nested classes in an interface are implicitly public and static, so this exception is created
    * without a PcResult instance. The error handlers pass it through unchanged, so it is thrown.
    */
   public class UnknownPropertyException extends RuntimeException {

      public final ManagedObjectReference moRef;
      public final String property;

      /**
       * The specified property is unknown for the given MoRef.
       */
      public UnknownPropertyException(ManagedObjectReference moRef, String property) {
         super(L10N.localize("unknownPropertyErrorMessage", property, moRef));
         this.moRef = moRef;
         this.property = property;
      }
   }

   public class PcResultException extends RuntimeException {

      private static final long serialVersionUID = 1L;
      public final ManagedObjectReference moRef;

      /**
       * Can't retrieve properties of the given MoRef.
       */
      public PcResultException(ManagedObjectReference moRef,
                               Throwable cause) {
         // moRef is converted to a string for the message, so it must be non-null here.
         super(L10N.localize("retrievedPropertiesFailForMoRefErrorMessage", moRef.toString()), cause);
         this.moRef = moRef;
      }

      /**
       * Can't retrieve property of the given MoRef.
       */
      public PcResultException(ManagedObjectReference moRef, String property,
            Throwable cause) {
         // This form names the single property that could not be retrieved. Both forms keep the
         // failing reference in moRef.
         super(L10N.localize("missingPropertyForMoRefErrorMessage", property, moRef), cause);
         this.moRef = moRef;
      }
   }
}
