/*
 * Response form of RecoveryPlanVmInfo that adds one read-only property, _meta, taken from the
 * inherited meta field. The schema declares it as allOf RecoveryPlanVmInfo, and its
 * x-dr-entity-prototype extension names that class as the prototype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a VM within a recovery plan.",
        allOf = RecoveryPlanVmInfo.class,
        extensions = {
            @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                    @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo")
                })
        })
public final class RecoveryPlanVmInfoDrResponseEntity extends RecoveryPlanVmInfo {
   // JsonProperty publishes this getter as _meta in JSON output; there is no setter. Because
   // RecoveryPlanVmInfo.equals compares classes, an entity never equals a plain
   // RecoveryPlanVmInfo.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
