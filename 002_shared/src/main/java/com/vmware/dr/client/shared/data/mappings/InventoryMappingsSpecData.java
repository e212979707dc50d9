/*
 * Bundles a list of InventoryMappingData entries with the mapping type they belong to and two
 * flags, all carried as DrData. Callers fill it through setters. The list starts empty and
 * getMappings returns that same list, so entries can be appended directly. toString prints all
 * four fields for logging.
 */
package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class InventoryMappingsSpecData implements DrData {

   /**
    * Null until setMappingsType is called.
    */
   private InventoryMappingType _mappingsType;
   /**
    * Starts as an empty LinkedList so getMappings is non-null by default. setMappings replaces the
    * reference itself and can put null here.
    */
   private List<InventoryMappingData> _mappings = new LinkedList<InventoryMappingData>();
   private boolean _localServer = false;
   private boolean _existingMappingsPreserved = false;

   public InventoryMappingType getMappingsType() {
      return this._mappingsType;
   }

   public void setMappingsType(final InventoryMappingType mappingsType) {
      this._mappingsType = mappingsType;
   }

   /**
    * Returns the live list, not a copy, so changes made through the result alter this spec.
    */
   public List<InventoryMappingData> getMappings() {
      return this._mappings;
   }

   public void setMappings(final List<InventoryMappingData> mappings) {
      this._mappings = mappings;
   }

   public boolean isLocalServer() {
      return this._localServer;
   }

   public void setLocalServer(final boolean localServer) {
      this._localServer = localServer;
   }

   public boolean isExistingMappingsPreserved() {
      return this._existingMappingsPreserved;
   }

   public void setExistingMappingsPreserved(final boolean existingMappingsPreserved) {
      this._existingMappingsPreserved = existingMappingsPreserved;
   }

   @Override
   public String toString() {
      return "InventoryMappingsSpecData {"
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_mappingsType = ", this._mappingsType), false)
      + ","
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_mappings = ", this._mappings), false)
      + ","
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_localServer = ", this._localServer), false)
      + ","
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_existingMappingsPreserved = ", this._existingMappingsPreserved), false)
      + "\n}";
   }

}
