/*
 * Response-body form of VmDiskSeedInformation that keeps the disk identifier and the list of found
 * seed paths, and adds the inherited metadata under the JSON key "_meta".
 * VmDiskSeedInformationDrResponseFactory creates it, and the Schema allOf gives it the same
 * documented shape.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Information about seeds found for a disk
 */
@Schema(
    description = "Information about seeds found for a disk",
    allOf = {VmDiskSeedInformation.class},
    extensions = {
        @Extension(name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(name = "prototype",
                    value = "com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformation")
            }
        )
    }
)
public final class VmDiskSeedInformationDrResponseEntity extends VmDiskSeedInformation {

  // Overrides the superclass getter to name the JSON property and schema field "_meta"; the
  // returned value is the inherited meta field.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
