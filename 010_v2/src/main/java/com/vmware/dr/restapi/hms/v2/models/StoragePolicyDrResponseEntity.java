/*
 * Wraps StoragePolicy for a single-entity response: it keeps every inherited field and adds
 * getMeta0, which serializes the inherited meta value under the key _meta. The schema composes
 * StoragePolicy through allOf and records it as the entity prototype.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Response format for a single entity about: Storage policy defined in the vCenter Server.
 */
@Schema(
    description = "Storage policy defined in the vCenter Server.",
    allOf = StoragePolicy.class,
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.hms.v2.models.StoragePolicy"
        )
      )
  )
public final class StoragePolicyDrResponseEntity extends StoragePolicy {
  
  @JsonProperty("_meta")
  @Schema(
    name = "_meta"
  )
  public Metadata getMeta0() {
    return meta;
  }

}
