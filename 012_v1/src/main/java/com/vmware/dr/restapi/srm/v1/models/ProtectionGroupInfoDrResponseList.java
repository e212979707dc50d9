/*
 * Typed list response for ProtectionGroupInfo that adds no members to DrResponseList. Its schema
 * annotation gives the list a description and names ProtectionGroupInfo as the prototype through
 * the x-dr-entity-prototype extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: " + "Detailed information about a protection group.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo")))
public final class ProtectionGroupInfoDrResponseList extends DrResponseList<ProtectionGroupInfo> { }
