/*
 * Response form of VcInfo that adds the inherited metadata as a "_meta" property. Its schema is
 * built with allOf from VcInfo and tagged with x-dr-entity-prototype pointing at VcInfo.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Structure containing VC information",
    allOf = VcInfo.class,
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.config.v1.models.VcInfo"
                )
            }
        )
    }
)
public final class VcInfoDrResponseEntity extends VcInfo {
    // Renames the inherited meta field to "_meta" for both Jackson serialization and the schema.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
