/*
 * Typed list container for Task responses. It declares no members of its own. Its schema
 * annotation gives the list a description and a prototype extension naming Task as the element
 * model.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "List of entities about: Info about a task",
   extensions = {
      @Extension(
         name = "x-dr-entity-prototype",
         properties = {
            @ExtensionProperty(
               name = "prototype",
               value = "com.vmware.dr.restapi.config.v1.models.Task")
         })
   })
public final class TaskDrResponseList extends DrResponseList<Task> {
}
