/*
 * Concrete list type for many ProtectionGroupVmInfo results, made by
 * ProtectionGroupVmInfoDrResponseFactory.createResponseList; it adds no members to DrResponseList
 * and carries only its schema description and the prototype extension that names
 * ProtectionGroupVmInfo.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Details about a VM and its protection settings within a protection group.",
        extensions = {
                @Extension(name = "x-dr-entity-prototype", properties = {
                        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.ProtectionGroupVmInfo")
                })
        })
public final class ProtectionGroupVmInfoDrResponseList extends DrResponseList<ProtectionGroupVmInfo> {
}
