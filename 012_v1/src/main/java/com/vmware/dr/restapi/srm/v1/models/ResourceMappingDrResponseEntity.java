/*
 * Response-entity form of ResourceMapping. Its only addition is a getter that publishes the
 * inherited metadata as the _meta JSON property. The schema ties it to ResourceMapping as its
 * prototype, and ResourceMappingDrResponseFactory creates it.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a resource inventory mapping
 */
@Schema(
        description = "Details about a resource inventory mapping",
        allOf = { ResourceMapping.class },
        extensions =
        @Extension(name = "x-dr-entity-prototype",
                   properties = {
                           @ExtensionProperty(
                                   name = "prototype",
                                   value = "com.vmware.dr.restapi.srm.v1.models.ResourceMapping"
                           )
                   }
        )
)
public final class ResourceMappingDrResponseEntity extends ResourceMapping {

    // Exposes the metadata under the _meta JSON field name.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        // Hands back the inherited meta field directly, without any copy or default.
        return super.meta;
    }
}
