package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * List of entities about: Information about seeds found for a disk
 */
@Schema(
    description = "List of entities about: Information about seeds found for a disk",
    extensions = {
        @Extension(name = "x-dr-entity-prototype",
            properties = {
                @ExtensionProperty(name = "prototype",
                    value = "com.vmware.dr.restapi.hms.v1.models.VmDiskSeedInformation")
            }
        )
    }
)
public final class VmDiskSeedInformationDrResponseList
      extends DrResponseList<VmDiskSeedInformation> {

}
