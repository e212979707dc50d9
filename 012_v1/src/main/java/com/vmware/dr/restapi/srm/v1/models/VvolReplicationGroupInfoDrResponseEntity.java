/*
 * Extends VvolReplicationGroupInfo so a response carries its metadata alongside the model fields.
 * It adds only a getter, which Jackson writes under the _meta key. equals and hashCode come from
 * the parent and so ignore that metadata.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response entity for {@link VvolReplicationGroupInfo}, exposing its metadata
 * as {@code _meta}.
 */
@Schema(description = "Details about a replication group within the VMware vSphere Virtual Volumes (vVols) protection group.",
allOf = VvolReplicationGroupInfo.class,
extensions = {
   @Extension(
      name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo"
      )
   )
})
public final class VvolReplicationGroupInfoDrResponseEntity extends VvolReplicationGroupInfo {

   // Returns the meta field inherited through the parent model as it is, without copying it.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
