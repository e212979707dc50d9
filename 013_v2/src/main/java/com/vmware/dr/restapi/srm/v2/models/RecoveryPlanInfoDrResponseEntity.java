/*
 * Response-entity form of RecoveryPlanInfo. It adds only a getter that exposes the inherited meta
 * value, so a serialized plan carries its metadata beside the plan fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Detailed information about a recovery plan.",
      allOf = RecoveryPlanInfo.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.RecoveryPlanInfo"
         )))
public final class RecoveryPlanInfoDrResponseEntity extends RecoveryPlanInfo {

   // Jackson writes the result under the key _meta, and the schema annotation gives the same name
   // so the published model matches the JSON.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
