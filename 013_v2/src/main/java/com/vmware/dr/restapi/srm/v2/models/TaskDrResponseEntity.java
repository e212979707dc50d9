/*
 * Response form of a Task. It inherits every task field and adds the inherited meta field as the
 * JSON property _meta. The schema names Task as its allOf base and entity prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Info about a task.
 **/

@Schema(description = "Info about a task.",
	   extensions = @Extension(name = "x-dr-entity-prototype",
					  properties = {
						  @ExtensionProperty(name = "prototype",
								     value =
									     "com.vmware.dr.restapi.srm.v2.models.Task")
					  }),
	   allOf = Task.class)
public final class TaskDrResponseEntity extends Task {

   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
