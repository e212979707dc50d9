/*
 * Response form of a pairing that adds only a getter. The getter publishes the metadata field
 * inherited through Pairing as the JSON property "_meta", so serialized pairings carry it next to
 * their data fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Site Recovery Manager pairing information.",
      allOf = {Pairing.class},
      extensions = {@Extension(name = "x-dr-entity-prototype",
              properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.Pairing")})
})
public final class PairingDrResponseEntity extends Pairing {

   @JsonProperty("_meta")
   @Schema(name ="_meta")
   public Metadata getMeta0(){
      return meta;
   }
}
