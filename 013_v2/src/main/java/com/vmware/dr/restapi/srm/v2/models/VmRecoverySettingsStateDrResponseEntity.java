/*
 * Response form of VmRecoverySettingsState that also serializes the inherited meta field as _meta.
 * Its schema reuses the parent's properties through allOf and names the parent in an
 * x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Current state of the recovery settings for a protected VM",
        allOf = VmRecoverySettingsState.class,
        extensions = {
            @Extension(
                    name = "x-dr-entity-prototype",
                    properties = {
                            @ExtensionProperty(
                                    name = "prototype",
                                    value =
                                            "com.vmware.dr.restapi.srm.v2.models.VmRecoverySettingsState"
                            )

                    }
            )
        }
)
public final class VmRecoverySettingsStateDrResponseEntity extends VmRecoverySettingsState {

  // Jackson writes this getter's value under the key _meta instead of a name derived from
  // getMeta0.
  @JsonProperty(value = "_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
