/*
 * Wraps TimeZone as a response entity with no state of its own, only the getter below that
 * publishes the inherited meta value; the schema annotation links its documentation to TimeZone
 * via allOf and a prototype extension.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Information about a time zone
 */
@Schema(description = "Information about a time zone", allOf = com.vmware.dr.restapi.config.v1.models.TimeZone.class,
        extensions = {@Extension(name = "x-dr-entity-prototype",
        properties = {@ExtensionProperty(name = "prototype",
                value = "com.vmware.dr.restapi.config.v1.models.TimeZone")})})
public final class TimeZoneDrResponseEntity extends TimeZone {

    // Jackson writes the superclass's meta field under the key "_meta" through this getter,
    // returning it exactly as held.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
