/*
 * Response form of DependentVm that adds metadata under the JSON property "_meta"; its schema
 * reuses DependentVm through allOf and names it as the prototype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Details about a dependent protected VM "
         + "in the context of a given protected VM.",
   allOf = DependentVm.class,
   extensions = @Extension(name = "x-dr-entity-prototype",
      properties = {@ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.srm.v1.models.DependentVm")}))
public final class DependentVmDrResponseEntity extends  DependentVm{
   
   /**
    * Metadata for REST response.
    *
    * @return Metadata
    */
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // Returns the inherited meta field as is; the annotations rename it to "_meta" in JSON and
      // in the schema.
      return meta;
   }
}
