/*
 * Response form of DependentVm that adds a metadata block. The schema's allOf and prototype
 * extension point tools back to DependentVm for all other fields. It is final, and because
 * DependentVm.equals checks getClass, it never equals a plain DependentVm.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DR REST API DTO definition
 *
 * The metadata is exposed under the property name "_meta", and its
 * Schema name is set to "_meta" as well.
 */
@Schema(
      description = "Details about a dependent protected VM in the context of "
            + "a given protected VM.",
      allOf = DependentVm.class,
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.DependentVm"
            ) )
)
public final class DependentVmDrResponseEntity extends DependentVm {

   // Exposes the inherited meta field under the JSON name "_meta". Jackson uses the JsonProperty
   // name instead of one derived from the getter name.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
