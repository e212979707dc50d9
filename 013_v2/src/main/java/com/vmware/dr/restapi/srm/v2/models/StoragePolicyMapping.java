/*
 * Models a storage policy inventory mapping with no fields of its own; all its data comes from
 * InventoryMapping, and the schema names StoragePolicyMappingDrResponseEntity as its response
 * subtype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a storage policy inventory mapping.
 **/
@DrModel
@Schema(description = "Details about a storage policy inventory mapping",
           subTypes = StoragePolicyMappingDrResponseEntity.class)
public class StoragePolicyMapping extends InventoryMapping implements DrData {

   @Override
   public String toString() {
      // Nests the inherited text under super = so the class name heads the output.
      return "StoragePolicyMapping {"
         + StringUtils.indent("\n" + "super = " + super.toString(), false) + "\n}";
   }
}
