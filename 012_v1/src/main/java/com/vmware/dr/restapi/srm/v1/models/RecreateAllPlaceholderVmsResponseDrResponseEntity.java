/*
 * Response-entity form of RecreateAllPlaceholderVmsResponse. It adds no data of its own, but
 * exposes the meta inherited from AbstractDrModel as a JSON property named _meta. The schema links
 * it back to the base model through allOf and the prototype extension.
 * RecreateAllPlaceholderVmsResponseDrResponseFactory creates it.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Recreate all placeholder VMs response.
 */
@Schema(
        description = "Recreate all placeholder VMs response.",
        allOf = { RecreateAllPlaceholderVmsResponse.class },
        extensions =
        @Extension(name = "x-dr-entity-prototype",
                   properties = {
                           @ExtensionProperty(
                                   name = "prototype",
                                   value = "com.vmware.dr.restapi.srm.v1.models.RecreateAllPlaceholderVmsResponse"
                           )
                   }
        )
)
public final class RecreateAllPlaceholderVmsResponseDrResponseEntity extends RecreateAllPlaceholderVmsResponse {

    // Exposes the metadata under the _meta JSON field name.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        // Returns the inherited field unchanged, so whatever the surrounding code stored in meta
        // is serialized as-is.
        return super.meta;
    }
}
