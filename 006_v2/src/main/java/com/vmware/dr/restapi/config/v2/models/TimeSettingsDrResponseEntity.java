/*
 * Response form of TimeSettings that also exposes the inherited meta value as a JSON property
 * named _meta. The schema's allOf and prototype extension tie it back to TimeSettings.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about time settings."
      , allOf = TimeSettings.class 
      , extensions = {
        @Extension(
          name = "x-dr-entity-prototype",
          properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.TimeSettings"
          )
        )
      }
)
public final class TimeSettingsDrResponseEntity 
     extends TimeSettings {

   // Jackson publishes this getter under _meta; meta is not declared in this class or in
   // TimeSettings but is inherited from further up.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
