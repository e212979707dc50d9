package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * This class represents a single instance of {@link Task}.
 */
@Schema(
  description = "Info about a task",
  allOf = Task.class,
  extensions = @Extension(
    name = "x-dr-entity-prototype", properties = {
      @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.Task")
    }
  )
)
public final class TaskDrResponseEntity extends Task {

  // Return 'meta' field as if it were in this class.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() { return meta; }
}
