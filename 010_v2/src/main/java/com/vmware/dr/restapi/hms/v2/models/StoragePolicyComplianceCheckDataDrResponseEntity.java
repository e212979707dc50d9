/*
 * Wraps StoragePolicyComplianceCheckData for a single-entity response, adding only a getter that
 * exposes the inherited meta value under the JSON key _meta. Its schema composes the base model
 * with allOf and names it as the prototype in the x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Response format for a single entity about: Datastore compliance status against a storage policy.
 */
@Schema(
    description = "Datastore compliance status against a storage policy.",
    allOf = StoragePolicyComplianceCheckData.class,
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.hms.v2.models.StoragePolicyComplianceCheckData"
        )
      )
  )
public final class StoragePolicyComplianceCheckDataDrResponseEntity extends StoragePolicyComplianceCheckData {
  
  // The JsonProperty annotation, not the method name getMeta0, fixes the output key.
  @JsonProperty("_meta")
  @Schema(
    name = "_meta"
  )
  public Metadata getMeta0() {
    return meta;
  }

}
