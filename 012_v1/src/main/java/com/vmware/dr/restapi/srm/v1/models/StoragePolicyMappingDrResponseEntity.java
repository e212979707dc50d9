/*
 * Response form of a storage policy mapping that adds a _meta property alongside the mapping data.
 * Its schema composes StoragePolicyMapping through allOf and names it as the prototype in the
 * x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a storage policy inventory mapping", allOf = { StoragePolicyMapping.class }, extensions = {
                                                                                                                               @Extension(name = "x-dr-entity-prototype", properties = {
                                                                                                                                                                                               @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.StoragePolicyMapping") }) })
public final class StoragePolicyMappingDrResponseEntity extends StoragePolicyMapping {

    // Returns the inherited meta field, which Jackson serializes under the name _meta and the
    // schema documents under the same name.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
