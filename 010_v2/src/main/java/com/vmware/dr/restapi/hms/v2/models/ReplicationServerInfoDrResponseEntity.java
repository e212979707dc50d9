/*
 * Extends ReplicationServerInfo with a getter for the inherited meta field, which Jackson writes
 * under the JSON name _meta. The getter's name does not matter to that output. Because the base
 * equals checks getClass, an entity never equals a plain ReplicationServerInfo.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about the vSphere Replication server.",
      allOf = ReplicationServerInfo.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.ReplicationServerInfo")
      )
   )
public final class ReplicationServerInfoDrResponseEntity extends ReplicationServerInfo {

   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }

}
