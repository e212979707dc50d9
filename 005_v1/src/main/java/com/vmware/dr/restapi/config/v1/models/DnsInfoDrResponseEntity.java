/*
 * Extends DnsInfo with the inherited meta value, so a single DNS settings entity is returned along
 * with its metadata. The final modifier stops further subclassing.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Single entity response
 */
@Schema(description = "DNS settings", allOf = DnsInfo.class, extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.DnsInfo")))
public final class DnsInfoDrResponseEntity extends DnsInfo {

    // Exposes the inherited meta field under the JSON and schema name "_meta".
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
