/*
 * Adds response metadata to a ReplicatedVmDisk so it is serialized with a "_meta" member, while
 * the schema merges in all ReplicatedVmDisk properties and names that class as its prototype.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Replicated VM disk information.",
        allOf = {ReplicatedVmDisk.class},
        extensions = {@Extension(name = "x-dr-entity-prototype",
                                 properties = {@ExtensionProperty(name = "prototype",
                                                                  value = "com.vmware.dr.restapi.hms.v2.models.ReplicatedVmDisk")})
        })
public final class ReplicatedVmDiskDrResponseEntity extends ReplicatedVmDisk {

   /**
    * The metadata of {@link ReplicatedVmDiskDrResponseEntity}.
    *
    * @return the metadata
    */
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // Returns the inherited meta field; equals and hashCode ignore it, so two entities that
      // differ only in metadata compare equal.
      return meta;
   }
}
