/*
 * Response form of a network mapping that adds the inherited meta data to the JSON output. It is
 * final and adds no state of its own.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Entity response for {@link NetworkMapping}. */
@Schema(
        description = "Details about a network inventory mapping",
        allOf = NetworkMapping.class,
        extensions = {
            @Extension(
                    name = "x-dr-entity-prototype",
                    properties = {
                        @ExtensionProperty(
                                name = "prototype",
                                value = "com.vmware.dr.restapi"
                                        + ".srm.v2.models.NetworkMapping")}) })
public final class NetworkMappingDrResponseEntity extends NetworkMapping {
    // Exposes the inherited meta field under the JSON name _meta. The @Schema name keeps the API
    // document using the same name as the serialized property.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
