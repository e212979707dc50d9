/*
 * Mirrors InventoryMappingsSpecData for storage profile mappings, carrying a list of
 * StorageProfileMappingData entries, their InventoryMappingType and two flags as DrData. The list
 * starts empty and is handed out by reference, so callers can add entries straight to it. toString
 * prints every field for logging.
 */
package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class StorageProfileMappingsSpecData implements DrData {

   /**
    * An empty LinkedList by default, so getMappings returns null only if setMappings is given
    * null. The setter keeps the caller's list reference rather than copying it.
    */
   private List<StorageProfileMappingData> _mappings = new LinkedList<StorageProfileMappingData>();

   /**
    * Null until setMappingsType is called. Both flags below start false.
    */
   private InventoryMappingType _mappingsType;
   private boolean _localServer = false;
   private boolean _existingMappingsPreserved = false;

   public List<StorageProfileMappingData> getMappings() {
      return this._mappings;
   }

   public void setMappings(final List<StorageProfileMappingData> mappings) {
      this._mappings = mappings;
   }

   public InventoryMappingType getMappingsType() {
      return this._mappingsType;
   }

   public void setMappingsType(final InventoryMappingType mappingsType) {
      this._mappingsType = mappingsType;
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
      // Prints the list, then _localServer, then the type under the label _mappingType, then the
      // preserved flag, which is not the field declaration order.
      return "StorageProfileMappingsSpecData {"
      + StringUtil.indent("\n" +
            StringUtils.toStringMemberObject("_mappings = ", this._mappings), false)
      + ","
      + StringUtil.indent("\n" +
            StringUtils.toStringMemberObject("_localServer = ", this._localServer), false)
      + ","
      + StringUtil.indent("\n" +
            StringUtils.toStringMemberObject("_mappingType = ", this._mappingsType), false)
      + ","
      + StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_existingMappingsPreserved = ", this._existingMappingsPreserved), false)
      + "\n}";
   }

}
