/*
 * Folder form of InventoryMapping. It declares no fields and overrides neither equals nor
 * hashCode, so its state and equality come entirely from the parent.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a folder inventory mapping.
 */
@Schema(description = "Details about a folder inventory mapping.",
        subTypes = FolderMappingDrResponseEntity.class)
@DrModel
public class FolderMapping extends InventoryMapping implements DrData {

   public FolderMapping() {
      super();
   }


   @Override
   public String toString() {
      // Nests the parent's string under an indented super = label.
      return new StringBuilder("FolderMapping {")
              .append(StringUtils.indent(new StringBuilder("\nsuper = ").append(super.toString()).toString(), false))
              .append("\n").append("}").toString();
   }
}
