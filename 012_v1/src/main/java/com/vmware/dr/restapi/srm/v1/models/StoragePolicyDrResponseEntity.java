/*
 * Response form of a storage policy that adds a _meta property to both the JSON and the OpenAPI
 * schema. The schema composes StoragePolicy through allOf and records it as the prototype in the
 * x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about storage policy", allOf = { StoragePolicy.class }, extensions = {
                                                                                                               @Extension(name = "x-dr-entity-prototype", properties = {
                                                                                                                                                                               @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.StoragePolicy") }) })
public final class StoragePolicyDrResponseEntity extends StoragePolicy {

    // Publishes the inherited meta field under the JSON name _meta; because the class is final,
    // this getter cannot be overridden further.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
