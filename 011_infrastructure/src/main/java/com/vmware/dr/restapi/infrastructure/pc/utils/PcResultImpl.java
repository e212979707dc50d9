/*
 * Collects the outcome of a property-collector query across servers: the requested MoRefs, the
 * MoRefs actually seen in results, per-property values, and errors at server, object and property
 * level. Result items feed it through the add methods. checkForNotFoundMoRefs then marks requested
 * objects that never appeared. getProperty reads values back, with any recorded error taking
 * precedence over a value.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PcResultImpl implements PcResult {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(PcResultImpl.class);

   /**
    * Mapping of a server to an exception in case the request for this server
    * has failed.
    */
   final Map<String, Exception> _guidToError = new HashMap<>();

   /**
    * A set of all MoRef that should be queried for data.
    */
   final Set<ManagedObjectReference> _moRefs = new HashSet<>();

   /**
    * MoRefs that were actually present in the retrieved result.
    */
   final Set<ManagedObjectReference> _moRefsInResult = new HashSet<>();

   /**
    * The properties returned for a MoRef.
    */
   final Map<ManagedObjectReference, Map<String, Object>> _moRefToProps =
         new HashMap<>();

   /**
    * Errors related to specific properties for a MoRef.
    */
   final Map<ManagedObjectReference, Map<String, Exception>> _moRefToMissingProps =
         new HashMap<>();

   /**
    * Exception for a specific MoRef, e.g. NotFound.
    */
   final Map<ManagedObjectReference, Exception> _moRefToError = new HashMap<>();


   /**
    * Copies the requested MoRefs; an empty collection leaves the request set empty, while null
    * fails validation.
    */
   public PcResultImpl(Collection<ManagedObjectReference> moRefs) {
      Validate.notNull(moRefs, "moRefs");
      if (!moRefs.isEmpty()) {
         _moRefs.addAll(moRefs);
      }
   }


   public void addMoRef(ManagedObjectReference moRef) {
      Validate.notNull(moRef, "moRef");

      _moRefs.add(moRef);
   }

   public void addMoRefInResult(ManagedObjectReference moRef) {
      Validate.notNull(moRef, "moRef");

      _moRefsInResult.add(moRef);
   }

   public void addGeneralError(String guid, Exception ex) {
      Validate.notEmpty(guid, "guid");
      Validate.notNull(ex, "ex");

      _guidToError.put(guid, ex);
   }

   /**
    * Only MoRefs already in the request set can carry an error, so objects first seen in results
    * need addMoRef before this. A second error for the same MoRef replaces the first.
    */
   public void addMoRefError(ManagedObjectReference moRef, Exception ex) {
      Validate.notNull(moRef, "moRef");
      Validate.notNull(ex, "ex");
      Validate.isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      _moRefToError.put(moRef, ex);
   }

   /**
    * Per-property errors live in an inner map created on first use; a later error for the same
    * property overwrites the earlier one.
    */
   public void addPropertyError(ManagedObjectReference moRef, String propName, Exception ex) {
      Validate.notNull(moRef, "moRef");
      Validate.notEmpty(propName, "propName");
      Validate.notNull(ex, "ex");
      Validate.isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      Map<String, Exception> propErrorMap = _moRefToMissingProps.get(moRef);
      if (propErrorMap == null) {
         propErrorMap = new HashMap<>();
         _moRefToMissingProps.put(moRef, propErrorMap);
      }
      propErrorMap.put(propName, ex);
   }

   /**
    * A null value is stored as given, so getProperty returns null both for a stored null and for a
    * name never recorded on a MoRef that has other values.
    */
   public void addPropertyValue(ManagedObjectReference moRef, String propName, Object value) {
      Validate.notNull(moRef, "moRef");
      Validate.notEmpty(propName, "propName");
      Validate.isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      Map<String, Object> propValueMap = _moRefToProps.get(moRef);
      if (propValueMap == null) {
         propValueMap = new HashMap<>();
         _moRefToProps.put(moRef, propValueMap);
      }
      propValueMap.put(propName, value);
   }

   /**
    * Returns the backing set itself, so callers that add to it change the request.
    */
   @Override
   public Collection<ManagedObjectReference> getMoRefs() {
      return _moRefs;
   }

   /**
    * Checks run in order: a server-level or object-level error throws first, then an error for
    * this property, then UnknownPropertyException if the MoRef has no values at all. Otherwise the
    * value is cast unchecked to the caller's type, so a wrong T only fails where the result is
    * used.
    */
   @Override
   public <T> T getProperty(ManagedObjectReference moRef, String propName) {
      Validate.notNull(moRef, "moRef");
      Validate.notEmpty(propName, "propName");
      Validate.isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      // A server-wide error looked up by the MoRef's server GUID wins over an object error; see
      // getMoRefError.
      Exception moRefError = getMoRefError(moRef);
      if (moRefError != null) {
         throw new PcResultException(moRef, moRefError);
      }

      Map<String, Exception> missingPropMap = _moRefToMissingProps.get(moRef);
      if (missingPropMap != null) {
         Exception missingPropError = missingPropMap.get(propName);
         if (missingPropError != null) {
            throw new PcResultException(moRef, propName, missingPropError);
         }
      }

      Map<String, Object> objectProps = _moRefToProps.get(moRef);
      if (objectProps == null) {
         throw new PcResultException(moRef, propName, new UnknownPropertyException(moRef, propName));
      }

      return (T) objectProps.get(propName);
   }

   @Override
   public Exception getErrorForGuid(String guid) {
      return _guidToError.get(guid);
   }

   /**
    * Call after all result items are applied. Any requested MoRef never passed to addMoRefInResult
    * gets a ManagedObjectNotFound error: requesting vm-1 and vm-2 when results contain only vm-1
    * marks vm-2.
    */
   public void checkForNotFoundMoRefs() {
      for (ManagedObjectReference mor : _moRefs) {
         if (!_moRefsInResult.contains(mor)) {
            LOGGER.warn("Adding MONF for [{}].", mor);
            addMoRefError(mor, new ManagedObjectNotFound(mor));
         }
      }
   }

   /**
    * A failure for a whole server, keyed by its GUID, hides any per-object error for that server's
    * MoRefs.
    */
   private Exception getMoRefError(ManagedObjectReference moRef) {
      Exception ex = _guidToError.get(moRef.getServerGuid());
      return ex != null ? ex :_moRefToError.get(moRef);
   }
}
