/*
 * Response form of VirtualMachine that adds the inherited meta object to the JSON output. Its
 * schema is all of VirtualMachine's properties plus "_meta".
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about a virtual machine",
        allOf = VirtualMachine.class,
        extensions = {
            @Extension(name = "x-dr-entity-prototype", properties = {
                    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VirtualMachine") })
        })
public final class VirtualMachineDrResponseEntity extends VirtualMachine {

    // The JsonProperty annotation overrides the name Jackson would derive from getMeta0, so the
    // value is written under "_meta".
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
