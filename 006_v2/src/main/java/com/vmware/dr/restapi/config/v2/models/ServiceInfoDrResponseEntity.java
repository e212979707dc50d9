/*
 * Response form of ServiceInfo that adds the inherited metadata to the JSON output. Its schema is
 * allOf ServiceInfo, and its prototype extension names that class.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Contains all necessary information about a service.
 *
 */
@Schema(description = "Detailed information about a service.",
      allOf = ServiceInfo.class,
      extensions =
      @Extension(
            name = "x-dr-entity-prototype",
            properties =
            @ExtensionProperty(name = "prototype",
                  value = "com.vmware.dr.restapi.config.v2.models.ServiceInfo")))
public final class ServiceInfoDrResponseEntity extends ServiceInfo {

   // Jackson uses the annotated name "_meta" as the key; this metadata takes no part in
   // ServiceInfo's equals or hashCode.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
