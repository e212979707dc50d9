/*
 * Classifies each inventory mapping by whether the peer site maps its target back to its source.
 * The constructor indexes the peer site's mappings, keyed by primary object with the secondary
 * object as the value. manageReverseMapping looks up the mapping's secondary object there and sets
 * NO, YES or DIFFERENT. Reverse targets found in DIFFERENT cases are gathered in a set, which
 * getUnnamedMoRefs exposes read-only.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.util;

import com.vmware.dr.restapi.srm.v2.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v2.models.ReverseMappingType;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class InventoryMappingHelper {

   /**
    * Keys are the peer mappings' primary objects and values are their secondary objects, as built
    * in the constructor.
    */
   private final Map<ManagedObjectReference, ManagedObjectReference> _secondaryToPrimary;
   private final Set<ManagedObjectReference> _unnamedMoRefs;

   public <T> InventoryMappingHelper(final List<T> peerMappings, final Function<T, ManagedObjectReference> getPrimaryObject,
         final Function<T, ManagedObjectReference> getSecondaryObject) {
      // A null or empty list gives an empty map, so every mapping later becomes NO.
      // Collectors.toMap throws IllegalStateException when two peer mappings share a primary
      // object.
      _secondaryToPrimary = CollectionUtils.isEmpty(peerMappings) ? Collections.emptyMap()
            : peerMappings.stream()
                  .collect(Collectors.toMap(getPrimaryObject, getSecondaryObject));

      _unnamedMoRefs = new HashSet<>();
   }

   public void addUnnamedMoRef(ManagedObjectReference moRef) {
      _unnamedMoRefs.add(moRef);
   }

   public Set<ManagedObjectReference> getUnnamedMoRefs() {
      // The view is read-only but live, so references added later still show through it.
      return Collections.unmodifiableSet(_unnamedMoRefs);
   }

   /**
    * Sets mapping type and reverse mapping object according to the mapping
    * discovery.
    *
    * @param inventoryMappingModel
    *           the mapping to update
    */
   public void manageReverseMapping(InventoryMapping inventoryMappingModel) {
      // The null check below covers a secondary object that stringToMoref yields as null; that
      // case is treated as not reverse-mapped.
      ManagedObjectReference secondaryObject = VmodlTranslator.stringToMoref(
            inventoryMappingModel.getSecondaryObject());

      // If secondary object is not present in the peer mapping's primary objects,
      // set reverse mapping type to NO.
      if (secondaryObject == null || !_secondaryToPrimary.containsKey(secondaryObject)) {
         inventoryMappingModel.setReverseMappingType(ReverseMappingType.NO);
      }
      // If the reverse object is equal to the primary object, set reverse mapping
      // type to YES.
      else {
         ManagedObjectReference reverseRecoveryObject = _secondaryToPrimary.get(secondaryObject);
         ManagedObjectReference primaryObject = VmodlTranslator.stringToMoref(inventoryMappingModel.getPrimaryObject());

         // Values from Collectors.toMap cannot be null, so this call is never made on null.
         // Example: with mapping A to B, peer mapping B to A gives YES. Peer mapping B to C gives
         // DIFFERENT, and C becomes the reverse recovery object.
         if (reverseRecoveryObject.equals(primaryObject)) {
            inventoryMappingModel.setReverseMappingType(ReverseMappingType.YES);
         } else {
            // Set the reverse mapping type to DIFFERENT, and the reverse recovery object
            // to the peer mapping's secondary object.
            inventoryMappingModel.setReverseMappingType(ReverseMappingType.DIFFERENT);
            inventoryMappingModel.setReverseRecoveryObject(
                  VmodlTranslator.morefToString(reverseRecoveryObject));
            // Only DIFFERENT outcomes add to the set; YES and NO leave it unchanged.
            addUnnamedMoRef(reverseRecoveryObject);
         }
      }
   }
}
