/*
 * Response form of UpdatesRepository, carrying the inherited metadata alongside the repository
 * fields. Its schema is composed with allOf from UpdatesRepository and tagged with an
 * x-dr-entity-prototype extension naming that class as the prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Detailed information about updates repository",
    allOf = UpdatesRepository.class,
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.config.v1.models.UpdatesRepository"
                )
            }
        )
    }
)
public final class UpdatesRepositoryDrResponseEntity extends UpdatesRepository {
    // Publishes the inherited meta field under the JSON and schema name "_meta" instead of a name
    // derived from the getter.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
