/*
 * Response entity for VmReplicationInfo that adds the inherited meta field to the JSON as _meta.
 * Its schema is built from the parent through allOf and tagged with the parent as its prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about replicated virtual machine.",
        allOf = VmReplicationInfo.class,
        extensions = {
                @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                        @ExtensionProperty(
                                name = "prototype",
                                value = "com.vmware.dr.restapi.srm.v2.models.VmReplicationInfo"
                        )
                    }
                )
        }
)
public final class VmReplicationInfoDrResponseEntity extends VmReplicationInfo {

  // Jackson serializes this getter's value under the key _meta instead of a name derived from
  // getMeta0.
  @JsonProperty(value = "_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
