/*
 * Response form of the syslog server info model. It adds only a metadata accessor, so Jackson
 * writes the inherited meta value under the "_meta" key, and the schema uses the same property
 * name. Its allOf link and prototype extension point back to SyslogServerInfo.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Information about syslog server",
   allOf = SyslogServerInfo.class,
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.SyslogServerInfo")
         })
   })
public final class SyslogServerInfoDrResponseEntity extends SyslogServerInfo {
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
