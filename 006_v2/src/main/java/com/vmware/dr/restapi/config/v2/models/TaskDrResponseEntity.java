/*
 * Response form of Task. It inherits every task field and adds a getter that exposes the inherited
 * meta value under the JSON name _meta. The schema reuses Task through allOf and records it as the
 * entity prototype.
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
@Schema(description = "Info about a task.",
        allOf = Task.class,
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.Task")))
public final class TaskDrResponseEntity extends Task {
    // Serialized as _meta; returns the inherited meta field itself.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
