/*
 * Response form of the compliance model, adding only a getter that Jackson writes under the JSON
 * name _meta from the inherited meta value. The allOf schema and the x-dr-entity-prototype string
 * both name the parent class, so a rename must update both.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Datastore compliance status against a storage policy",
   allOf = {StoragePolicyComplianceCheckData.class},
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.StoragePolicyComplianceCheckData"))
)
public final class StoragePolicyComplianceCheckDataDrResponseEntity extends StoragePolicyComplianceCheckData {
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
