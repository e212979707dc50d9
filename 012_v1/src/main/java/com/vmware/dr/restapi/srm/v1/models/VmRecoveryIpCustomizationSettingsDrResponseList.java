/*
 * Typed list response for VmRecoveryIpCustomizationSettings entities that adds no members. Its
 * schema annotation names the element model through the x-dr-entity-prototype extension, matching
 * the entity produced by the same factory.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype value is a plain class-name string, so it must be kept in step with the model's
 * package and name by hand.
 */
@Schema(description = "List of entities about: Details about IP Customization for VM.",
        extensions = @Extension(
                name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettings")))
public final class VmRecoveryIpCustomizationSettingsDrResponseList
        extends DrResponseList<VmRecoveryIpCustomizationSettings> {
}
