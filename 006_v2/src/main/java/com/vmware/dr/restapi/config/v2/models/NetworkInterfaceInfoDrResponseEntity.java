/*
 * Final response form of NetworkInterfaceInfo that adds only the entity metadata, serialized as
 * the _meta property. Its schema combines it with NetworkInterfaceInfo through allOf.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about network interface.", allOf = NetworkInterfaceInfo.class,
        extensions = @Extension(name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(name = "prototype",
        value = "com.vmware.dr.restapi.config.v2.models.NetworkInterfaceInfo")))
public final class NetworkInterfaceInfoDrResponseEntity extends NetworkInterfaceInfo {

   // returns entity's metadata
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // Returns the inherited meta field unchanged. The JSON name comes from @JsonProperty, not
      // from the method name getMeta0.
      return meta;
   }
}
