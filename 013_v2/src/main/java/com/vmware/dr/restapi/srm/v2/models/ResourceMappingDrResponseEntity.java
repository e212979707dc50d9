/*
 * Response entity form of ResourceMapping: same data, plus a getter that publishes the inherited
 * meta field as the JSON property _meta. Its schema extension names ResourceMapping as the
 * prototype, and ResourceMappingDrResponseFactory creates its instances.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DR model entity definition of "Details about a resource inventory mapping"
 */
@Schema(description = "Details about a resource inventory mapping", allOf = ResourceMapping.class, extensions = { @Extension(name = "x-dr-entity-prototype", properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ResourceMapping") }) })

public final class ResourceMappingDrResponseEntity extends ResourceMapping {
   // Exposes the response metadata under the "_meta" property name.
   @JsonProperty(value = "_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // Returns the inherited field unchanged; nothing is copied here.
      return meta;
   }
}
