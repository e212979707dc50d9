/*
 * Response form of NetworkMapping that adds only a getter for the inherited meta field. Jackson
 * writes this field as _meta next to the mapping data.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Details about a network inventory mapping",
    allOf       = NetworkMapping.class,
    extensions  = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.NetworkMapping")
        })
    }
)
public final class NetworkMappingDrResponseEntity extends NetworkMapping {
    
    // The JsonProperty and Schema annotations both name it _meta, so the getMeta0 method name
    // never reaches clients.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
