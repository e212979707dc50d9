/*
 * Extends PriorityGroupData to add the metadata block to a single response entity, with its schema
 * pointing back to PriorityGroupData as the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Recovery priority group. Used to translate server priority "
      + "values to client priorities.\\nThe recovery priority for this VM. P1 is "
      + "the highest and P5 is the lowest priority.",
      allOf = PriorityGroupData.class,
      extensions = @Extension(name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.srm.v2.models.PriorityGroupData")))
public final class PriorityGroupDataDrResponseEntity extends PriorityGroupData {

   /* Jackson annotation needed to generate _meta structure
    with the correct name */
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // meta is not declared here, so it comes from a superclass. This getter publishes it under
      // the JSON key "_meta", as @JsonProperty names it.
      return meta;
   }
}
