/*
 * Final response shape for ProtectionInventoryItem that keeps every model field and also exposes
 * the inherited meta value; its schema is the model plus that one property.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response entity for the {@link ProtectionInventoryItem} model, exposing its metadata as {@code _meta}.
 */
@Schema(
   description = "Inventory object related to protection, such as folder or protection group.",
   allOf = ProtectionInventoryItem.class,
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem"))
)
public final class ProtectionInventoryItemDrResponseEntity extends ProtectionInventoryItem {
   // @JsonProperty maps this getter to the _meta key, so the getMeta0 name never appears in JSON.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() { return this.meta; }
}
