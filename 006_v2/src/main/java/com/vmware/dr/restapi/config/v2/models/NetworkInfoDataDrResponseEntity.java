/*
 * Response form of NetworkInfoData that adds the entity metadata as a _meta JSON property. It is
 * final, and its schema combines it with NetworkInfoData through allOf.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Network settings.", allOf = NetworkInfoData.class, extensions = @Extension(name = "x-dr-entity-prototype",
properties = @ExtensionProperty(name = "prototype",
value = "com.vmware.dr.restapi.config.v2.models.NetworkInfoData")))
public final class NetworkInfoDataDrResponseEntity extends NetworkInfoData {

   // returns entity's metadata
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // meta is inherited through NetworkInfoData. The method is named getMeta0, but @JsonProperty
      // fixes the JSON name to _meta.
      return meta;
   }
}
