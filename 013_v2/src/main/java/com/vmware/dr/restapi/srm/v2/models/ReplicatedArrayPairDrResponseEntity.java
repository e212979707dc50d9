/*
 * Lets a single replicated array pair be returned with its metadata by adding the inherited meta
 * value under the "_meta" JSON key. The schema describes it as ReplicatedArrayPair plus that key.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Details about a replicated array pair.",
    allOf = ReplicatedArrayPair.class,
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                name = "prototype",
                value = "com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair"
            )
        )
    })
public final class ReplicatedArrayPairDrResponseEntity
    extends ReplicatedArrayPair {

  // The inherited equals and hashCode leave out meta, so two entities with equal pair data are
  // equal whatever their metadata.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
