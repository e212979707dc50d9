/*
 * Response form of VcInfo. It exposes the metadata inherited through AbstractDrModel as a _meta
 * JSON property. Being final, it is the leaf type that VcInfoDrResponseFactory creates.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Structure containing VC information.", allOf = VcInfo.class, extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.VcInfo")})})
public final class VcInfoDrResponseEntity extends com.vmware.dr.restapi.config.v2.models.VcInfo {
  // The JsonProperty annotation makes Jackson write this getter under the _meta key.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    // Returns the inherited meta field as is; it is null until something assigns it.
    return this.meta;
  }
}
