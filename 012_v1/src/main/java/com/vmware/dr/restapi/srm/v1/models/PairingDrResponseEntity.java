/*
 * Response form of Pairing that exposes the inherited meta field through one getter. Jackson
 * writes it as _meta beside the pairing fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Site Recovery Manager pairing information.",
    allOf       = Pairing.class,
    extensions  = {
        @Extension(name = "x-dr-entity-prototype", properties = {
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.Pairing")
        })
    }
)
public final class PairingDrResponseEntity extends Pairing {
    
    // Both annotations name the property _meta, so clients never see the getMeta0 method name.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
