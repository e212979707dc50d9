/*
 * Response form of ReconfigureRequired that adds the inherited metadata to the JSON output. Its
 * schema is allOf the base model, and the prototype extension names that model class.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Entity for required reconfigure operation after upgrade.
 *
 */
@Schema(description = "Details whether reconfigure operation is required after upgrade.",
      allOf = ReconfigureRequired.class,
      extensions =
      @Extension(
            name = "x-dr-entity-prototype",
            properties =
            @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ReconfigureRequired")))
public final class ReconfigureRequiredDrResponseEntity extends ReconfigureRequired {

   // Jackson takes the key "_meta" from the annotation rather than from the method name, so
   // renaming the getter does not change the JSON key.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
