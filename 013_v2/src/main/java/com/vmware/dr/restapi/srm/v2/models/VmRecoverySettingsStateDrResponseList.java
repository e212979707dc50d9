/*
 * Typed list response for VmRecoverySettingsState elements; all behaviour comes from
 * DrResponseList, and the class adds only its schema description and prototype extension.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The prototype value is a plain string holding the element class's fully qualified name, so
 * renaming or moving VmRecoverySettingsState does not update it.
 */
@Schema(description = "List of entities about: Current state of the recovery settings for a "
        + "protected VM",
        extensions = {
            @Extension(
                    name = "x-dr-entity-prototype",
                    properties = {
                            @ExtensionProperty(
                                    name = "prototype",
                                    value =
                                            "com.vmware.dr.restapi.srm.v2.models.VmRecoverySettingsState"
                            )

                    }
            )
        }
)
public final class VmRecoverySettingsStateDrResponseList extends
        DrResponseList<VmRecoverySettingsState> {
}
