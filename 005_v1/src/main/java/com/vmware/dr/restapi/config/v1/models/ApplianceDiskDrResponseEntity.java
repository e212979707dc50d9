/*
 * Final response form of ApplianceDisk. It adds no fields and only publishes the inherited meta
 * value under the JSON name _meta. Its schema combines ApplianceDisk through allOf and names it as
 * the prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Detailed information about an appliance disk.",
   allOf = ApplianceDisk.class, extensions = {
   @Extension(name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ApplianceDisk")
   )
})
public final class ApplianceDiskDrResponseEntity extends ApplianceDisk {
   // The JsonProperty annotation, not the method name getMeta0, sets the JSON key. meta is not
   // read by the inherited equals or hashCode.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
