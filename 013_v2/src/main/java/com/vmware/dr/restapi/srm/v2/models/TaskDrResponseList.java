/*
 * Declares the list response type whose elements are Task values. It adds no members of its own.
 * The schema extension names the element class in a plain string that the compiler does not check,
 * so renaming or moving Task means updating that value by hand.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Info about a task.",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.Task")))
public final class TaskDrResponseList extends DrResponseList<Task> {}
