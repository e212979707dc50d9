/*
 * Declares the list response type whose elements are UserPrompt values, with no members of its
 * own. The prototype class in the schema extension is named by a plain string, so it must be
 * updated by hand if UserPrompt is renamed or moved.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: User prompt waiting for acknowledgment",
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.UserPrompt")))
public final class UserPromptDrResponseList extends DrResponseList<UserPrompt> {}
