/*
 * This is the response form of VcenterServerInventoryItem. It adds only a getter that exposes the
 * inherited meta field under the JSON and Schema name _meta, and its Schema allOf and
 * x-dr-entity-prototype extension tie the documentation to VcenterServerInventoryItem.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a vCenter Server inventory object",
      allOf = VcenterServerInventoryItem.class,
      extensions = { @Extension(
            name = "x-dr-entity-prototype",
            properties = { @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem")
            }) }
)
public final class VcenterServerInventoryItemDrResponseEntity
      extends
         VcenterServerInventoryItem
{

   // The Java name is getMeta0; only the annotations make it appear as _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0()
   {
      return this.meta;
   }

}
