/*
 * Response entity form of ServerInfo that adds a getter publishing the inherited meta field as the
 * JSON property _meta. Its schema extension names ServerInfo as the prototype, and
 * ServerInfoDrResponseFactory creates its instances.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DR model entity definition of "Information about a given server."
 */
@Schema(description = "Information about a given server.", allOf = ServerInfo.class, extensions = { @Extension(name = "x-dr-entity-prototype", properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ServerInfo") }) })

public final class ServerInfoDrResponseEntity extends ServerInfo {
   // Exposes the response metadata under the "_meta" property name.
   @JsonProperty(value = "_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // Returns the inherited field as it is; nothing is copied here.
      return meta;
   }
}
