/*
 * Response form of VmSummarizedRecoverySettings that adds the inherited meta value to the
 * serialized JSON. Its schema composes the base model via allOf and names it in the
 * x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>",
      allOf = VmSummarizedRecoverySettings.class,
      extensions = {
         @Extension(
               name = "x-dr-entity-prototype",
               properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmSummarizedRecoverySettings") })
      })
public final class VmSummarizedRecoverySettingsDrResponseEntity extends VmSummarizedRecoverySettings {
   // Jackson writes this getter's value under the "_meta" key. The class adds no field, so the
   // inherited equals and hashCode ignore meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
