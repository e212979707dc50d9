/*
 * Response entity for a single ProtectionGroupVmInfo: it adds only a getter that publishes the
 * inherited meta value as the JSON property _meta, and its schema uses allOf plus the prototype
 * extension to point back at the base model, which in turn names this class as a subtype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a VM and its protection settings within a protection group.",
        allOf = ProtectionGroupVmInfo.class,
        extensions = {
                @Extension(name = "x-dr-entity-prototype", properties = {
                        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.ProtectionGroupVmInfo")
                })
        })
public final class ProtectionGroupVmInfoDrResponseEntity extends ProtectionGroupVmInfo {

    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }

}
