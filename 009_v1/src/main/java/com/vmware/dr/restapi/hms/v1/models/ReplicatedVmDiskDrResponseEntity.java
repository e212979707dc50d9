/*
 * Extends ReplicatedVmDisk with a response metadata section: it adds no state of its own and only
 * exposes the inherited meta value as a JSON property. The schema declares it as all of
 * ReplicatedVmDisk plus this property, and names ReplicatedVmDisk as its prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response entity extends ReplicatedVmDisk with _meta section.
 **/
@Schema(description = "Replicated VM disk information",
        allOf = ReplicatedVmDisk.class,
        extensions = @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                        @ExtensionProperty(
                                name = "prototype",
                                value = "com.vmware.dr.restapi.hms.v1.models.ReplicatedVmDisk")
                })
)
public final class ReplicatedVmDiskDrResponseEntity extends ReplicatedVmDisk {
   // Serialized under the key _meta, returning the meta field inherited through ReplicatedVmDisk.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
