/*
 * Adds response metadata to VM protection settings: it exposes the inherited meta value under the
 * JSON and schema name "_meta", and all settings fields and behaviour come unchanged from
 * VmProtectionSettings.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
  description = "Protection settings for a VM",
  allOf = {VmProtectionSettings.class},
  extensions = {
    @Extension(
      name = "x-dr-entity-prototype",
      properties = {
        @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings"
        )
      }
    )
  }
)
public final class VmProtectionSettingsDrResponseEntity extends VmProtectionSettings {

  // Returns the meta field from the model base class. Jackson writes it as "_meta", yet equals and
  // hashCode inherited from VmProtectionSettings ignore it.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }

}
