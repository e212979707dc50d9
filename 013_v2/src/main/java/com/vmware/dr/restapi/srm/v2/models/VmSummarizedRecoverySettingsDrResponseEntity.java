/*
 * Response form of VmSummarizedRecoverySettings that adds the inherited meta to the serialized
 * output under the JSON name _meta. Its schema is declared as allOf the base model, with an
 * extension that names the base class as the prototype. The base schema in turn lists this class
 * as its subtype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Summary of VM recovery settings. Detailed settings are accessible at <code>/recovery-settings</code>.",
      allOf = VmSummarizedRecoverySettings.class,
      extensions = @Extension(name = "x-dr-entity-prototype", properties =
            @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VmSummarizedRecoverySettings")))
public final class VmSummarizedRecoverySettingsDrResponseEntity extends VmSummarizedRecoverySettings {

   public VmSummarizedRecoverySettingsDrResponseEntity() {}

   // Reads the inherited meta field. Because the base equals compares only its own fields, two
   // entities that differ only in meta are still equal.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }

}
