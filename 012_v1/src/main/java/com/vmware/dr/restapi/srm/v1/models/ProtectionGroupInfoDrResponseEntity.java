/*
 * Response form of ProtectionGroupInfo that publishes the inherited meta value as the JSON
 * property _meta. Its schema is allOf the base model and names it as prototype through an
 * extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Detailed information about a protection group.", allOf = ProtectionGroupInfo.class,
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo")))
public final class ProtectionGroupInfoDrResponseEntity extends ProtectionGroupInfo {

    // The Java name getMeta0 does not reach the output, because both annotations fix the published
    // name as _meta.
    @Schema(name = "_meta")
    @JsonProperty("_meta")
    public Metadata getMeta0() {
        return super.meta;
    }

}
