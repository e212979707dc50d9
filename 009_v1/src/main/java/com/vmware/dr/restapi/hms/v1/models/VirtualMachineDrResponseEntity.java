/*
 * Response form of a VirtualMachine that adds the model's metadata, exposed as the JSON property
 * _meta through getMeta0; its schema is all of VirtualMachine plus that property. Being a distinct
 * final class, it never equals a plain VirtualMachine.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "Information about a virtual machine",
        allOf = {VirtualMachine.class},
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(
                name = "prototype",
                value = "com.vmware.dr.restapi.hms.v1.models.VirtualMachine")))
public final class VirtualMachineDrResponseEntity extends VirtualMachine {
    private static final String DN_CLASS = "_meta";

    @JsonProperty(DN_CLASS)
    @Schema(name = "_meta")
    public Metadata getMeta0(){
        return meta;
    }
}
