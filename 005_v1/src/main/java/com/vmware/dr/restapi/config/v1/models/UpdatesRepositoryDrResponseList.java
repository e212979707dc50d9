/*
 * Typed list response for UpdatesRepository that adds nothing to DrResponseList except its type
 * argument. The x-dr-entity-prototype schema extension names UpdatesRepository as the element
 * prototype, and the description is the entity's own description with a list prefix.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Detailed information about updates repository",
    extensions = {
        @Extension(
            name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.config.v1.models.UpdatesRepository"
                )
            }
        )
    }
)
public final class UpdatesRepositoryDrResponseList
    extends DrResponseList<UpdatesRepository> {
}
