/*
 * Response-side variant of Pairing that adds its metadata to the JSON output. Its Schema extension
 * names Pairing as the prototype, and PairingDrResponseFactory creates its instances.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * vSphere Replication pairing information.
 */

@Schema(description = "vSphere Replication pairing information.",
        allOf = {Pairing.class}, extensions = {
                @Extension(name = "x-dr-entity-prototype",
                        properties = {
                                @ExtensionProperty(name = "prototype",
                                        value = "com.vmware.dr.restapi.hms.v2.models." +
                                                "Pairing")})})
public final class PairingDrResponseEntity extends Pairing {

    // Exposes the meta value from the superclass chain under the JSON property and schema name
    // _meta, so the metadata travels in the same object as the Pairing fields.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
