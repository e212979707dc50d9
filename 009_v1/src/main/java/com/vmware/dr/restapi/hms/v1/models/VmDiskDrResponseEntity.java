/*
 * Response-body form of VmDisk that keeps every disk and identifier field and adds the inherited
 * metadata under the JSON key "_meta". VmDiskDrResponseFactory creates it, and its Schema allOf
 * documents it with VmDisk's shape.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The VM disk information.
 */
@Schema(
    description = "The VM disk information.",
    allOf = {VmDisk.class},
    extensions = {
        @Extension(name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(name = "prototype",
                                   value = "com.vmware.dr.restapi.hms.v1.models.VmDisk")
            }
        )
    }
)
public final class VmDiskDrResponseEntity extends VmDisk {

   // Overrides the superclass getter only to set the JSON name "_meta" and the schema name; the
   // returned value is the inherited meta field.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
