/*
 * Exposes the inherited meta field of a disk response under the JSON key _meta. The allOf entry
 * makes the schema reuse every ApplianceDisk property.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema (description = "Detailed information about an appliance disk.", allOf = ApplianceDisk.class, extensions = @Extension (name = "x-dr-entity-prototype", properties = @ExtensionProperty (name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.ApplianceDisk")))
public final class ApplianceDiskDrResponseEntity extends ApplianceDisk{

    // The method name does not follow bean naming for _meta, so the JsonProperty and Schema
    // annotations set the key.
    @JsonProperty ("_meta")
    @Schema (name = "_meta")
    public Metadata getMeta0(){
        return this.meta;
    }
}
