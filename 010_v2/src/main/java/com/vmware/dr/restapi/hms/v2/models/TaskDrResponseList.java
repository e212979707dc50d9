package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
  * Response format for multiple entities about: Information about a task.
 */
@Schema(
    description = "List of entities about: Information about a task.",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
          name = "prototype",
          value = "com.vmware.dr.restapi.hms.v2.models.Task"
        )
      )
)
public final class TaskDrResponseList extends DrResponseList<Task> {
}
