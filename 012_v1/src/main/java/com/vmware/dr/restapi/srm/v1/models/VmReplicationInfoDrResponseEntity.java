/*
 * Single-entity response form of VmReplicationInfo. It adds only the inherited meta value,
 * serialized as "_meta". The schema declares this type as allOf VmReplicationInfo and names it as
 * the prototype in an extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about replicated virtual machine",
        allOf = {VmReplicationInfo.class},
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmReplicationInfo")))
public final class VmReplicationInfoDrResponseEntity extends VmReplicationInfo {

    // @JsonProperty sets the JSON name to "_meta", so the name getMeta0 never appears in the
    // output.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
