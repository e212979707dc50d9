/*
 * Gives the generic DrResponseList a concrete, final VmDiskSeedInformation subtype, so the API
 * schema has a named list type tagged with the VmDiskSeedInformation prototype extension.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

@io.swagger.v3.oas.annotations.media.Schema(description = "List of entities about: A information about seeds found for a disk.", extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VmDiskSeedInformation")}
        )}
)
public final class VmDiskSeedInformationDrResponseList extends DrResponseList<VmDiskSeedInformation> { }
