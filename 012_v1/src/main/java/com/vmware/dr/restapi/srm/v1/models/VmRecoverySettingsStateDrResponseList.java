/*
 * Final list response type for VmRecoverySettingsState, with no members of its own. DrResponseList
 * supplies all its behaviour, and the only thing this class adds is the schema annotation naming
 * VmRecoverySettingsState as the prototype of its entries.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Current state of the recovery settings for a protected VM",
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsState")))
public final class VmRecoverySettingsStateDrResponseList extends DrResponseList<VmRecoverySettingsState> {

}
