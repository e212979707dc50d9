/*
 * Typed list container for VmCapabilities responses that declares no members of its own, so all of
 * its behaviour comes from DrResponseList. Its schema annotation only records a description and
 * the prototype class name for the OpenAPI schema.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "List of entities about: Information about VR capabilities of a virtual machine.",
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v2.models.VmCapabilities"
        )
    )
)
final public class VmCapabilitiesDrResponseList extends DrResponseList<VmCapabilities> {
}
