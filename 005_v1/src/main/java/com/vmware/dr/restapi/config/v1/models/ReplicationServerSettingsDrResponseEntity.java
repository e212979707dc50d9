/*
 * Response form of the replication server settings. It adds only a metadata accessor, so Jackson
 * writes the inherited meta value under the "_meta" key, and the schema names that property the
 * same way. Its allOf link and prototype extension tie it back to the base model.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "This data object type describes the vSphere Replication Server filter and management traffic",
   allOf = ReplicationServerSettings.class,
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings")
         })
   })
public final class ReplicationServerSettingsDrResponseEntity extends ReplicationServerSettings {
  // Returns the inherited meta field as it is, with no copy and no null check.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
