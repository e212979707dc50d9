/*
 * Describes which inventory tree to build: a parent reference, the mapping type that selects the
 * kind of tree, and an optional array of references held as _filteredMoRefs. The values are held
 * in plain getters and setters with no validation. toString prints all three values in declaration
 * order.
 */
package com.vmware.dr.client.shared.inventory.data;

import com.vmware.dr.client.shared.data.mappings.InventoryMappingType;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Input data for building a VC inventory tree.
 * Defines what kind of inventory should be built.
 */
public class VcInventoryTreeRequestData implements DrData {

   private MoRefData _parentMoRef;
   private InventoryMappingType _inventoryMappingType;
   /**
    * The array is stored and returned by reference, so any element changes the caller makes after
    * calling setFilteredMoRefs show through getFilteredMoRefs.
    */
   private MoRefData[] _filteredMoRefs;

   public MoRefData getParentMoRef() {
      return _parentMoRef;
   }

   public void setParentMoRef(MoRefData parentMoRef) {
      this._parentMoRef = parentMoRef;
   }

   public InventoryMappingType getInventoryMappingType() {
      return _inventoryMappingType;
   }

   public void setInventoryMappingType(
      InventoryMappingType inventoryMappingType) {
      this._inventoryMappingType = inventoryMappingType;
   }

   public MoRefData[] getFilteredMoRefs() {
      return _filteredMoRefs;
   }

   public void setFilteredMoRefs(MoRefData[] filteredMoRefs) {
      this._filteredMoRefs = filteredMoRefs;
   }

   @Override
   public String toString() {
      // Fields are printed comma-separated, each on its own indented line, in declaration order,
      // and the closing brace sits on a final line.
      return "VcInventoryTreeRequestData {" +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_parentMoRef = ",
            _parentMoRef), false) +
         "," +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_inventoryMappingType = ",
            _inventoryMappingType), false) +
         "," +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_filteredMoRefs = ",
            _filteredMoRefs), false) +
         "\n}";
   }
}
