/*
 * Response form of StoragePolicy, adding only a getter that Jackson serializes as _meta from the
 * inherited meta value. The schema extension names StoragePolicy as a literal string, so a rename
 * must update it by hand.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Storage policy defined in the vCenter Server",
   allOf = {StoragePolicy.class},
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.StoragePolicy"))
)
public final class StoragePolicyDrResponseEntity extends StoragePolicy {
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
