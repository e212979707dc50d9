/*
 * Typed list response for VmProtectionSettings entities that adds no members. Its only content is
 * the schema annotation, whose x-dr-entity-prototype extension names the element model.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype value is a plain string holding a fully qualified class name, so moving or
 * renaming VmProtectionSettings will not update it.
 */
@Schema(description = "List of entities about: Protection settings for a VM",
        extensions = @Extension(
                name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings")))
public final class VmProtectionSettingsDrResponseList extends DrResponseList<VmProtectionSettings> {
}
