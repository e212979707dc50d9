/*
 * Response-entity form of ReplicatedArrayPair. It adds only a getter that exposes the inherited
 * metadata as the _meta JSON property. The schema links it to the base model as its prototype, and
 * ReplicatedArrayPairDrResponseFactory creates it.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a replicated array pair.
 */
@Schema(
        description = "Details about a replicated array pair.",
        allOf = { ReplicatedArrayPair.class },
        extensions =
        @Extension(name = "x-dr-entity-prototype",
                   properties = {
                           @ExtensionProperty(
                                   name = "prototype",
                                   value = "com.vmware.dr.restapi.srm.v1.models.ReplicatedArrayPair"
                           )
                   }
        )
)
public final class ReplicatedArrayPairDrResponseEntity extends ReplicatedArrayPair {

    // Exposes the metadata under the _meta JSON field name.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        // Returns the inherited meta field as-is, so the serialized _meta reflects whatever the
        // response layer stored there.
        return super.meta;
    }
}
