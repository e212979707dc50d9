/*
 * Single-entity response form of VmRecoverySettingsState. It adds only the inherited meta value,
 * published in JSON as "_meta". The schema declares this type as allOf the base model and names
 * that base model as its prototype in an extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Current state of the recovery settings for a protected VM",
        allOf = {VmRecoverySettingsState.class},
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsState")))
public final class VmRecoverySettingsStateDrResponseEntity extends VmRecoverySettingsState {

    // The method name is not used for the JSON property, because @JsonProperty fixes the name to
    // "_meta".
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
