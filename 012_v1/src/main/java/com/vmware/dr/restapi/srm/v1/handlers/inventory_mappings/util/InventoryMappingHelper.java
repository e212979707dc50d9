/*
 * Classifies local inventory mappings against a peer list of mappings in the opposite direction
 * and collects the reverse targets that still need names. The constructor builds a lookup map from
 * the peer list. manageReverseMapping is then called for each model, tagging it YES, DIFFERENT or
 * NO. It records each DIFFERENT target in a set that the caller reads afterwards through
 * getUnnamedMoRefs.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util;

import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.models.ReverseMappingType;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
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
    * Mapping from secondary (ex. target/recovery/protected) object to primary (ex. source/protection) object.
    * This map will be used to calculate the reverse mapping type
    */
   private final Map<ManagedObjectReference, ManagedObjectReference> _secondaryToPrimary;

   /**
    * MoRefs with undefined names.
    * These typically correspond to the reverse mappings of forward mapping group or individual
    * inventory mappings. For example, consider forward mapping A <-> B and reverse mapping B <-> C.
    * In this case, entity C will be included in this unnamed MoRef collection.
    */
   private final Set<ManagedObjectReference> _unnamedMoRefs;

   public <T> InventoryMappingHelper(List<T> peerMappings,
                                     Function<T, ManagedObjectReference> getPrimaryObject,
                                     Function<T, ManagedObjectReference> getSecondaryObject) {
      // Keys come from getPrimaryObject and values from getSecondaryObject. Collectors.toMap
      // throws IllegalStateException on a duplicate key and NullPointerException on a null value.
      // A null or empty list gives an immutable empty map.
      _secondaryToPrimary =
         CollectionUtils.isEmpty(peerMappings) ?
            Collections.emptyMap() :
            peerMappings.stream().collect(Collectors.toMap(getPrimaryObject,getSecondaryObject));
      // A HashSet stores a reference only once, even when several mappings point at it.
      _unnamedMoRefs = new HashSet<>();
   }

   public void addUnnamedMoRef(ManagedObjectReference moRef) {
      _unnamedMoRefs.add(moRef);
   }

   public Set<ManagedObjectReference> getUnnamedMoRefs() {
      // Returns a read-only view, so moRefs added later still show through it.
      return Collections.unmodifiableSet(_unnamedMoRefs);
   }

   /**
    * Adds reverse mapping information to an inventory mapping model.
    *
    * @param inventoryMappingModel the inventory mapping model to update
    */
   public void manageReverseMapping(InventoryMapping inventoryMappingModel) {
      ManagedObjectReference secondaryObject =
         VmodlTranslator.stringToMoref(inventoryMappingModel.getSecondaryObject());
      // A secondary string that does not convert to a moRef falls through to NO.
      if (secondaryObject != null && _secondaryToPrimary.containsKey(secondaryObject)) {
         ManagedObjectReference reverseRecoveryObject = _secondaryToPrimary.get(secondaryObject);
         ManagedObjectReference primaryObject =
            VmodlTranslator.stringToMoref(
               inventoryMappingModel.getPrimaryObject());
         // For example, take a model with primary A and secondary B. A map entry B->A gives YES.
         // An entry B->C gives DIFFERENT, and C is recorded as unnamed.
         if (reverseRecoveryObject.equals(primaryObject)) {
            inventoryMappingModel.setReverseMappingType(ReverseMappingType.YES);
         } else {
            inventoryMappingModel.setReverseMappingType(ReverseMappingType.DIFFERENT);
            inventoryMappingModel.setReverseRecoveryObject(
               VmodlTranslator.morefToString(reverseRecoveryObject));
            addUnnamedMoRef(reverseRecoveryObject);
         }
      } else {
         // Reached when the secondary object is null or has no entry in the map.
         inventoryMappingModel.setReverseMappingType(ReverseMappingType.NO);
      }
   }

}
