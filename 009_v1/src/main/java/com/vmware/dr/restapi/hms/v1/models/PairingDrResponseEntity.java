/*
 * Response body for a single pairing: it inherits every field of Pairing and adds a getter that
 * exposes the inherited meta value under the JSON key _meta, while the Schema extension names
 * Pairing as the entity prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "vSphere Replication pairing information",
      allOf = Pairing.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.Pairing")))
public final class PairingDrResponseEntity extends Pairing {

   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
