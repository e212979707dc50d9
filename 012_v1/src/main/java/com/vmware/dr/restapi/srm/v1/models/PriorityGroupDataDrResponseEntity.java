/*
 * Extends the priority group model with the inherited meta value, which Jackson writes under the
 * JSON property _meta next to priority. The class is final, and the schema names PriorityGroupData
 * as its allOf base and prototype. The inherited equals still compares only priority.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Recovery priority group. Used to translate server priority values to client priorities.\\nThe recovery priority for this VM. P1 is the highest and P5 is the lowest priority.",
   allOf = PriorityGroupData.class,
   extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value =  "com.vmware.dr.restapi.srm.v1.models.PriorityGroupData") })})
public final class PriorityGroupDataDrResponseEntity extends PriorityGroupData {
  
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
