/*
 * Gives DrResponseList a concrete Task element type. It adds no members; its annotations only
 * describe the list schema and name Task as its prototype.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Info about a task.",
        extensions = @Extension(name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.Task")))
public final class TaskDrResponseList extends DrResponseList<Task> {
}
