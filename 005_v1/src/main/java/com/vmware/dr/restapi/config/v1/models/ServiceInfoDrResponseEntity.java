/*
 * Response form of ServiceInfo. It adds only a metadata accessor, so Jackson writes the inherited
 * meta value under the "_meta" key, and the schema names the property the same way. Its allOf link
 * and prototype extension point back to ServiceInfo.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Detailed information about a service",
   allOf = ServiceInfo.class,
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.ServiceInfo")
         })
   })
public final class ServiceInfoDrResponseEntity extends ServiceInfo {
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
