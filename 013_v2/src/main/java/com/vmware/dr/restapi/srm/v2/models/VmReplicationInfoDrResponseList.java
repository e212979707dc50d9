/*
 * List response type for VmReplicationInfo elements. It declares no members and takes all its
 * behaviour from DrResponseList, adding only the schema description and the x-dr-entity-prototype
 * extension, which names the element class by its fully qualified name as a string.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Information about replicated virtual machine.",
        extensions = {
                @Extension(
                name = "x-dr-entity-prototype",
                properties = {
                        @ExtensionProperty(
                                name = "prototype",
                                value = "com.vmware.dr.restapi.srm.v2.models.VmReplicationInfo"
                        )
                    }
                )
        }
)
public final class VmReplicationInfoDrResponseList extends DrResponseList<VmReplicationInfo> {
}
