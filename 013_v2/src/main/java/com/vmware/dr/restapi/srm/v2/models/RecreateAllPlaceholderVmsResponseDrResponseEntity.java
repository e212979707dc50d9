/*
 * Wraps a recreate-all-placeholder-VMs response as a single returned entity and adds the inherited
 * meta value under the "_meta" JSON key. The schema documents it as the base response plus that
 * key.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Single response entity extending RecreateAllPlaceholderVmsResponse. Returned when RecreateAllPlaceholderVmsResponse is returned from the
 * service.
 */
@Schema(
  description = "Recreate all placeholder VMs response.",
  allOf = RecreateAllPlaceholderVmsResponse.class,
  extensions = {
      @Extension(
          name = "x-dr-entity-prototype",
          properties = @ExtensionProperty(
              name = "prototype",
              value = "com.vmware.dr.restapi.srm.v2.models.RecreateAllPlaceholderVmsResponse")
      )
  }
)
public final class RecreateAllPlaceholderVmsResponseDrResponseEntity extends RecreateAllPlaceholderVmsResponse {

  // The inherited equals compares only tasks and errors after an exact class check, so meta never
  // affects whether two entities are equal.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }

}
