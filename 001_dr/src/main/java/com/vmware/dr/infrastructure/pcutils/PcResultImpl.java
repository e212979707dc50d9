/*
 * Collects the results of one retrieval in memory: values, per-property errors, per-moRef errors
 * and per-server errors, plus which moRefs appeared in any result. Every moRef-specific write
 * requires the moRef to be in the requested set, which is fixed at construction or extended by
 * addMoRef. getProperty reads with a fixed precedence: server error, then moRef error, then
 * property error, then the stored value. The collections are plain unsynchronized hash maps and
 * sets.
 */
package com.vmware.dr.infrastructure.pcutils;

import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notEmpty;
import static org.apache.commons.lang.Validate.notNull;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PcResultImpl implements PcResult {
   private final static Logger LOGGER = LoggerFactory.getLogger(PcResultImpl.class);

   /**
    * Keyed by server guid; one entry here hides every moRef of that server in getProperty.
    */
   final Map<String, Exception> _guidToError;
   final Set<ManagedObjectReference> _moRefs;
   /**
    * MoRefs that appeared in some result; checkForNotFoundMoRefs compares it with _moRefs.
    */
   final Set<ManagedObjectReference> _moRefsInResult;
   final Map<ManagedObjectReference, Map<String, Object>> _moRefToProps;
   /**
    * Per-property errors, checked before values, so an error beats any recorded value for the same
    * name.
    */
   final Map<ManagedObjectReference, Map<String, Exception>> _moRefToMissingProps;
   final Map<ManagedObjectReference, Exception> _moRefToError;

   public PcResultImpl(Collection<ManagedObjectReference> moRefs) {
      _guidToError = new HashMap<String, Exception>();
      _moRefs = new HashSet<>();
      _moRefsInResult = new HashSet<>();
      _moRefToProps = new HashMap<>();
      _moRefToMissingProps = new HashMap<>();
      _moRefToError = new HashMap<>();

      notNull( moRefs, "moRefs");
      if (!moRefs.isEmpty()) {
         _moRefs.addAll(moRefs);
      }
   }

   public void addMoRef(ManagedObjectReference moRef) {
      notNull(moRef, "moRef");
      _moRefs.add(moRef);
   }

   public void addMoRefInResult(ManagedObjectReference moRef) {
      notNull(moRef, "moRef");
      _moRefsInResult.add(moRef);
   }

   public void addGeneralError(String guid, Exception ex) {
      notEmpty(guid, "guid");
      notNull(ex, "ex");
      _guidToError.put(guid, ex);
   }

   public void addMoRefError(ManagedObjectReference moRef, Exception ex) {
      notNull(moRef, "moRef");
      notNull(ex, "ex");
      // Rejects moRefs that were not requested, so errors cannot be recorded for objects outside
      // the request.
      isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      _moRefToError.put(moRef, ex);
   }

   public void addPropertyError(ManagedObjectReference moRef, String propName, Exception ex) {
      notNull(moRef, "moRef");
      notEmpty(propName, "propName");
      notNull(ex, "ex");
      isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      Map<String, Exception> propErrorMap = _moRefToMissingProps.get(moRef);
      if (propErrorMap == null) {
         propErrorMap = new HashMap<>();
         _moRefToMissingProps.put(moRef, propErrorMap);
      }
      // A later error for the same property replaces the earlier one.
      propErrorMap.put(propName, ex);
   }

   public void addPropertyValue(ManagedObjectReference moRef, String propName, Object value) {
      notNull(moRef, "moRef");
      notEmpty(propName, "propName");
      isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      Map<String, Object> propValueMap = _moRefToProps.get(moRef);
      if (propValueMap == null) {
         propValueMap = new HashMap<>();
         _moRefToProps.put(moRef, propValueMap);
      }

      // Null values are stored too, and getProperty returns null both for them and for a name
      // missing from a moRef that has other values.
      propValueMap.put(propName, value);
   }

   @Override
   public Collection<ManagedObjectReference> getMoRefs() {
      // Returns the live internal set, not a copy.
      return _moRefs;
   }

   @SuppressWarnings("unchecked")
   @Override
   public <T> T getProperty(ManagedObjectReference moRef, String propName) {
      notNull(moRef, "moRef");
      notEmpty(propName, "propName");
      isTrue(_moRefs.contains(moRef), moRef + " is not part of the request.");

      // A server-level error takes precedence over a moRef error for the same object.
      final Exception moRefError = getMoRefError( moRef);
      if( moRefError != null) {
         throw new PcResultException( moRef, moRefError);
      }

      final Map<String, Exception> missingPropMap = _moRefToMissingProps.get( moRef);
      if (missingPropMap != null) {
         final Exception missingPropError = missingPropMap.get( propName);
         if (missingPropError != null) {
            throw new PcResultException(moRef, propName, missingPropError);
         }
      }

      final Map<String, Object> objectProps = _moRefToProps.get(moRef);
      if(objectProps != null) {
         // The unchecked cast means a wrong T fails with ClassCastException where the caller uses
         // the value, not here.
         return (T)objectProps.get(propName);
      }else {
         // No values at all were recorded for this moRef, so the property is reported as unknown.
         throw new PcResultException(moRef, propName, new UnknownPropertyException( moRef, propName));
      }
   }

   @Override
   public Exception getErrorForGuid(String guid) {
      return _guidToError.get(guid);
   }

   public void checkForNotFoundMoRefs() {
      for( ManagedObjectReference mor : _moRefs) {
         if( _moRefsInResult.contains( mor)) {
            // fine
         } else {
            LOGGER.warn( "Adding MONF for [{}].", mor);
            // The isTrue check inside addMoRefError always passes here, since mor comes from
            // _moRefs.
            addMoRefError( mor, new ManagedObjectNotFound( mor));
         }
      }
   }

   private Exception getMoRefError(ManagedObjectReference moRef) {
      // The moRef's server guid selects any server-wide error first; only then is the moRef's own
      // error used.
      final Exception ex = _guidToError.get( moRef.getServerGuid());
      return ex != null ? ex : _moRefToError.get(moRef);
   }
}
