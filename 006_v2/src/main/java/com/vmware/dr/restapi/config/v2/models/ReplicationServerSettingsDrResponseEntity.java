/*
 * Response form of ReplicationServerSettings that exposes the inherited metadata under the JSON
 * key "_meta". Its schema is allOf the base model, and the prototype extension names that model
 * class.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Configuration of vSphere Replication Server network.
 *
 */
@Schema(description = "This data object type describes the vSphere Replication Server filter and " +
                      "management traffic.",
      allOf = ReplicationServerSettings.class,
      extensions =
      @Extension(
            name = "x-dr-entity-prototype",
            properties =
            @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ReplicationServerSettings")))
public final class ReplicationServerSettingsDrResponseEntity
      extends ReplicationServerSettings {

   // The @JsonProperty name, not the method name, sets the JSON key. The value is the inherited
   // meta field, which the base class's equals and hashCode ignore.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
