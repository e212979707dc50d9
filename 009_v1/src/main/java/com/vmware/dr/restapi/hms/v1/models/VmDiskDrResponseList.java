package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: The VM disk information.
 */
@Schema(
    description = "List of entities about: The VM disk information.",
    extensions = {
        @Extension(name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(name = "prototype",
                                   value = "com.vmware.dr.restapi.hms.v1.models.VmDisk")
            }
        )
    }
)
public final class VmDiskDrResponseList extends DrResponseList<VmDisk> {

}
