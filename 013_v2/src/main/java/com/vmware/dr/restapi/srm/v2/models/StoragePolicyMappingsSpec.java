/*
 * Settings for creating storage policy mappings. It adds nothing to InventoryMappingSpec beyond
 * the DrData marker and a toString that nests the inherited text under super = after its class
 * name.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Storage policy mapping settings to use for create operation.
 */
@Schema(description = "Storage policy mapping settings to use for create operation.")
public class StoragePolicyMappingsSpec extends InventoryMappingSpec implements DrData {

   @Override
   public String toString() {
      return "StoragePolicyMappingsSpec {"
         + StringUtils.indent("\n" + "super = " + super.toString(), false) + "\n}";
   }

}
