/*
 * Declares the list response type for ReplicatedVmDisk; it adds no members, so all list behavior
 * comes from DrResponseList, and the schema adds only a description and the same prototype
 * extension the single-entity response uses.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Replicated VM disk information.",
        extensions = {@Extension(name = "x-dr-entity-prototype",
                                 properties = {@ExtensionProperty(name = "prototype",
                                                                  value = "com.vmware.dr.restapi.hms.v2.models.ReplicatedVmDisk")})
        })
public final class ReplicatedVmDiskDrResponseList extends DrResponseList<ReplicatedVmDisk> {
}
