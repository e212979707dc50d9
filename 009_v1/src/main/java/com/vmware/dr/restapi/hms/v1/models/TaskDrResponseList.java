/*
 * Adds no behaviour to DrResponseList of Task; it exists for its schema description and the
 * prototype extension, whose class name string must be updated if Task is renamed.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Information about a task",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v1.models.Task"))
)
public final class TaskDrResponseList extends DrResponseList<Task> {
}
