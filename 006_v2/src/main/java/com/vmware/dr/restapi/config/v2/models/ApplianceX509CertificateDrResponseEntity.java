/*
 * Exposes the inherited meta field of an appliance certificate response under the JSON key _meta.
 * The allOf entry makes the schema reuse every ApplianceX509Certificate property.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema (description = "Appliance certificate in X509 format.", allOf = ApplianceX509Certificate.class, extensions = @Extension (name = "x-dr-entity-prototype", properties = @ExtensionProperty (name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.ApplianceX509Certificate")))
public final class ApplianceX509CertificateDrResponseEntity extends ApplianceX509Certificate{

    // The method name does not follow bean naming for _meta, so the JsonProperty and Schema
    // annotations set the key.
    @JsonProperty ("_meta")
    @Schema (name = "_meta")
    public Metadata getMeta0(){
        return this.meta;
    }
}
