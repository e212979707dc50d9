/*
 * Response form of TimeZone that also exposes the meta value it inherits as a JSON property named
 * _meta. The schema's allOf and prototype extension link it back to TimeZone.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about a time zone."
      , allOf = TimeZone.class 
      , extensions = {
        @Extension(
          name = "x-dr-entity-prototype",
          properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.TimeZone"
          )
        )
      }
)
public final class TimeZoneDrResponseEntity 
     extends TimeZone {

   // Jackson publishes this getter under _meta; meta is inherited through TimeZone rather than
   // declared here.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
