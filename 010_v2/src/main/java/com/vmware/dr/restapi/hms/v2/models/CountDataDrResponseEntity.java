/*
 * Wraps CountData for single-entity responses and exposes the inherited meta object as an extra
 * "_meta" property. The schema extension records CountData as the prototype type.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents the data count.
 */
@Schema(description = "Represents the data count."
    , allOf = CountData.class
    , extensions = @Extension(
        name = "x-dr-entity-prototype"
        , properties = @ExtensionProperty(
            name = "prototype"
            , value = "com.vmware.dr.restapi.hms.v2.models.CountData"
        )
    )
)
public final class CountDataDrResponseEntity extends CountData {

    // @JsonProperty and @Schema both use "_meta", so the JSON key and the documented property name
    // stay aligned. meta is not part of CountData.equals, so two entities with equal counts are
    // equal regardless of metadata.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }

}
