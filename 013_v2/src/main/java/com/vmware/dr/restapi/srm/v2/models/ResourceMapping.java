/*
 * Resource inventory mapping model that adds nothing to InventoryMapping except a toString
 * wrapping the inherited text. Its subTypes entry links it to ResourceMappingDrResponseEntity for
 * schema generation.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Resource mapping information
 */
@DrModel
@Schema(description = "Details about a resource inventory mapping", subTypes={ResourceMappingDrResponseEntity.class})
public class ResourceMapping extends InventoryMapping implements DrData {

   @Override
   public String toString()  {

      StringBuilder sb = new StringBuilder();
      sb.append("ResourceMapping {");
      // Nests the parent's full rendering under a "super" label, indented one level.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
