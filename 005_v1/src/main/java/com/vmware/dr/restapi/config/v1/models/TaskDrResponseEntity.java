/*
 * Response form of Task. It adds only a metadata accessor, so Jackson writes the inherited meta
 * value under the "_meta" key, and the schema names it the same way. Its allOf link and prototype
 * extension point back to Task.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Info about a task",
   allOf = Task.class,
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.Task")
         })
   })
public final class TaskDrResponseEntity extends Task {
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
