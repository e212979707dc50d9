/*
 * Gives the generic DrResponseList a concrete, final VmDisk subtype, so the API schema has a named
 * list type tagged with the VmDisk prototype extension.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

@io.swagger.v3.oas.annotations.media.Schema(description = "List of entities about: The VM disk information.", extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VmDisk")}
        )}
)
public final class VmDiskDrResponseList extends DrResponseList<VmDisk> { }
