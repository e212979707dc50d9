/*
 * Response-body form of VmCapabilities that keeps all of its fields and also exposes the inherited
 * meta value under the JSON key "_meta". Instances come from VmCapabilitiesDrResponseFactory, and
 * the Schema allOf gives it the same documented shape as VmCapabilities.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Information about the settings of a specific VM.
 */
@Schema(
    description = "Information about the settings of a specific virtual machine.",
    allOf = {VmCapabilities.class},
    extensions = {
        @Extension(name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(name = "prototype",
                                   value = "com.vmware.dr.restapi.hms.v1.models.VmCapabilities")
            }
        )
    }
)
public final class VmCapabilitiesDrResponseEntity extends VmCapabilities {

   // Overrides the inherited getter so that Jackson writes the metadata under "_meta". The value
   // is the meta field declared in a superclass, not one held here.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
