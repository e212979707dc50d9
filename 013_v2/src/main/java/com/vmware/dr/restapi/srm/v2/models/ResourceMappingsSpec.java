/*
 * Create-request settings for resource pool mappings. It reuses every field of
 * InventoryMappingSpec and adds only a toString that nests the parent's output.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Resource pool mapping settings to use for a create operation.
 */
@Schema(description = "Resource pool mapping settings to use for create operation.")
public class ResourceMappingsSpec extends InventoryMappingSpec implements DrData {

   @Override
   public String toString()  {

      StringBuilder sb = new StringBuilder();
      sb.append("ResourceMappingsSpec {");
      // The parent's rendering appears under a "super" label, indented one level.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }

}
