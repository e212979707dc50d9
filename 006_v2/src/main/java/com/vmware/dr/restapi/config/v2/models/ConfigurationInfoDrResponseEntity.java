/*
 * Response form of the configuration model: the schema composes it from ConfigurationInfo, and its
 * one getter serializes the inherited meta field under the JSON name _meta.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response entity for the {@link ConfigurationInfo}. */
@Schema(
   description = "Information about the current appliance configuration.",
   allOf = ConfigurationInfo.class,
   extensions = @Extension(name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.config.v2.models.ConfigurationInfo"))
)
public final class ConfigurationInfoDrResponseEntity extends ConfigurationInfo
{

   // Returns the field directly; the annotations set the emitted name, independent of the method
   // name.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0()
   {
      return meta;
   }

}
