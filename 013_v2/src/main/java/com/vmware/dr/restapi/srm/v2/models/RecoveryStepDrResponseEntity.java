/*
 * Adds a "_meta" JSON property to a recovery step, so a single step can be returned together with
 * the metadata held in the inherited meta field. The schema ties the documented shape to
 * RecoveryStep through allOf and the prototype extension.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Single response entity extending RecoveryStep. Returned when RecoveryStep is returned from the
 * service.
 */
@Schema(
    description = "Information about a recovery step.",
    allOf = RecoveryStep.class,
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                name = "prototype",
                value = "com.vmware.dr.restapi.srm.v2.models.RecoveryStep"
            )
        )
    })
public final class RecoveryStepDrResponseEntity extends RecoveryStep {

  // The JSON key comes from JsonProperty and not from the method name, so the getter can be
  // renamed freely, but the annotation value must stay "_meta".
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
