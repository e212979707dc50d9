/*
 * Request body for creating folder mappings. It adds no fields to InventoryMappingSpec, so its
 * data and equality come from that parent.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Folder mapping settings to be used for the create operation.
 */
@Schema(description = "Folder mapping settings to be used for the create operation.")
public class FolderMappingsSpec extends InventoryMappingSpec implements DrData {

   public FolderMappingsSpec() {
      super();
   }

   @Override
   public String toString() {
      // Shows the parent's fields nested under an indented super = label.
      return new StringBuilder("FolderMappingsSpec {")
              .append(StringUtils.indent(new StringBuilder("\nsuper = ").append(super.toString()).toString(), false)).append("\n")
              .append("}").toString();
   }
}
