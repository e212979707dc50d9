/*
 * Response form of SyslogServerInfo. It inherits host, port and protocol and adds a getter that
 * exposes the inherited meta value as the JSON property _meta. The schema builds on the base model
 * through allOf and names it as the entity prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DR Response Model
 */
@Schema(description = "Information about syslog server.",
        allOf = SyslogServerInfo.class,
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.SyslogServerInfo")))
public final class SyslogServerInfoDrResponseEntity extends SyslogServerInfo {
    // The _meta name comes from this annotation; the getter returns the inherited meta field.
    @JsonProperty(value = "_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
