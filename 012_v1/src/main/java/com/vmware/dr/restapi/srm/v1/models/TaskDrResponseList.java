package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Represents a list of entities about {@link Task}.
 */
@Schema(
  description = "List of entities about: Info about a task",
  extensions = @Extension(
    name = "x-dr-entity-prototype", properties = {
      @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.Task")
    }
  )
)
public final class TaskDrResponseList extends DrResponseList<Task> {
}
