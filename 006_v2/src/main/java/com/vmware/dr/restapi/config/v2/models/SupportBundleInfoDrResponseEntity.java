/*
 * Response form of SupportBundleInfo. It inherits every bundle field and adds one getter that
 * publishes the inherited meta value under the JSON name _meta. The schema reuses the base model
 * through allOf and records SupportBundleInfo as the entity prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DR Response Model
 */
@Schema(description = "Support bundle, containing logs, dumps and configuration files.",
        allOf = SupportBundleInfo.class,
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.SupportBundleInfo")))
public final class SupportBundleInfoDrResponseEntity extends SupportBundleInfo {
    // Jackson writes this getter as the _meta property; it returns the inherited meta field
    // itself.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
