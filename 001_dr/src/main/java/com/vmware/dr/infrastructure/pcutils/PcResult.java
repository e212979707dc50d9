/*
 * Exposes a finished property retrieval: the requested moRefs, per-server errors, and per-property
 * lookup that throws PcResultException when the moRef or the property failed. The default try
 * methods catch that exception and hand its cause to an error handler; a non-null handler result
 * is thrown, otherwise null is returned. The nested exceptions keep the failing moRef (and
 * property) as public fields, so callers can tell which object failed.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.function.Function;

public interface PcResult {

   /**
    * This exception is thrown in case of retrieval properties failure for a given ManagedObject.
    */
   public class PcResultException extends RuntimeException {
      private static final long serialVersionUID = 1L;
      /**
       * Identifies the object whose retrieval failed.
       */
      public final ManagedObjectReference moRef;

      /**
       * Creates a new instance for a failure of the whole ManagedObject.
       */
      public PcResultException(ManagedObjectReference moRef, Throwable cause) {
         // The message is localized from a resource key with the moRef's text as its argument; the
         // cause keeps the underlying error.
         super( DrPluginL10N.localize( "retrievedPropertiesFailForMoRefErrorMessage", moRef.toString()),
               cause);
         this.moRef = moRef;
      }

      /**
       * Create a new instance for property.
       *
       * @param moRef  The moRef.
       * @param property The property name.
       * @param cause The exception cause.
       */
      public PcResultException(ManagedObjectReference moRef, String property, Throwable cause) {
         super( DrPluginL10N.localize( "missingPropertyForMoRefErrorMessage", property, moRef),
               cause);
         this.moRef = moRef;
      }
   }


   /**
    * Exception providing information about retrieving a non existing property
    * (misspelled or completely unknown).
    */
   @SuppressWarnings( "serial")
   public class UnknownPropertyException extends RuntimeException {
      public final ManagedObjectReference moRef;
      public final String property;

      public UnknownPropertyException(ManagedObjectReference moRef, String property) {
         // PcResultImpl wraps this as the cause of a PcResultException when no values were
         // recorded for the moRef.
         super( DrPluginL10N.localize( "unknownPropertyErrorMessage", property, moRef));
         this.moRef = moRef;
         this.property = property;
      }
   }


   /**
    * The requested MoRefs.
    *
    * @return The ManagedObjects which must be part of the results.
    */
   public Collection<ManagedObjectReference> getMoRefs();

   /**
    * Retrieves the error recorded for a server guid.
    *
    * @param guid The guid.
    * @return The error for the guid, or null if there is none.
    */
   public Exception getErrorForGuid( String guid);

   /**
    * Returns value for the specified property of the given moRef.
    *
    * @param <T> The type of property.
    * @param moRef The moRef.
    * @param propName The property name.
    * @return  A value for property name.
    * @throws  PcResultException if the moRef or the property could not be retrieved
    */
   public <T> T getProperty(ManagedObjectReference moRef, String propName)
      throws PcResultException;

   /**
    * Try to get a property value; the cause of a {@link PcResultException} is passed to
    * {@code errorHandler}, whose non-null result is thrown, otherwise <code>null</code> is returned.
    * See {@link #getProperty(ManagedObjectReference, String)} for details about the thrown exceptions.
    */
   default public <T> T tryGetProperty(ManagedObjectReference moRef, String propName,
         Function<Throwable, RuntimeException> errorHandler) {
      // Only PcResultException is caught; any other runtime exception from getProperty propagates
      // unchanged.
      try {
         return getProperty( moRef, propName);
      } catch (PcResultException e) {
         // The handler receives the underlying cause, such as a NoPermission fault or an
         // UnknownPropertyException, not the wrapper.
         RuntimeException error = errorHandler.apply(e.getCause());
         if( error == null) {
            return null;
         } else {
            // The handler's exception replaces the PcResultException entirely.
            throw error;
         }
      }
   }

   /**
    * For details about behavior, see {@link #tryGetProperty(ManagedObjectReference, String, Function)}.
    * Exceptions are masked behind <code>null</code> values.
    */
   default public <T> T tryGetProperty(ManagedObjectReference moRef, String propName) {
      return tryGetProperty( moRef, propName, e -> null);
   }
}
