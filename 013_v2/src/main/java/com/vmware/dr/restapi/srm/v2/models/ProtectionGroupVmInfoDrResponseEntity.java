/*
 * Final response shape for ProtectionGroupVmInfo that keeps every model field and also exposes the
 * inherited meta value; its schema is the model plus that one property.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response entity for the {@link ProtectionGroupVmInfo} model, exposing its metadata as {@code _meta}.
 */
@Schema(
   description = "Details about a VM and its protection settings within a protection group.",
   allOf = ProtectionGroupVmInfo.class,
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ProtectionGroupVmInfo"))
)
public final class ProtectionGroupVmInfoDrResponseEntity extends ProtectionGroupVmInfo {
   // @JsonProperty serializes this getter as _meta, so the name getMeta0 never appears in JSON.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() { return this.meta; }
}
