/*
 * Wraps VM protection settings as a response entity that also exposes the inherited meta value,
 * serialized by Jackson under the _meta key.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Protection settings for a VM", allOf = VmProtectionSettings.class,
        extensions = {
            @Extension(name = "x-dr-entity-prototype", properties = {
                @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VmProtectionSettings")
            })})
public final class VmProtectionSettingsDrResponseEntity extends VmProtectionSettings{

    // The JsonProperty name makes the JSON key _meta, regardless of the method name getMeta0.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
