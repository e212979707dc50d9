/*
 * Wraps a Task for a single-entity response: it adds only getMeta0, which exposes the inherited
 * meta value under the JSON key _meta. Its schema composes Task with allOf, and being final it is
 * the leaf type that TaskDrResponseFactory creates.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Response format for a single entity about: Information about a task.
 */
@Schema(
    description = "Information about a task.",
    allOf = Task.class,
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.hms.v2.models.Task"
        )
      )
  )
public final class TaskDrResponseEntity extends Task {
  
  @JsonProperty("_meta")
  @Schema(
    name = "_meta"
  )
  public Metadata getMeta0() {
    return meta;
  }

}
