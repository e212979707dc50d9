/*
 * Gives a concrete, non-generic list type for ApplianceInfo responses, so the schema can name it
 * and its prototype extension can point back to the ApplianceInfo model. It adds no members to
 * DrResponseList.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema (description = "List of entities about: Detailed information about the appliance.", extensions = @Extension (name = "x-dr-entity-prototype", properties = @ExtensionProperty (name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.ApplianceInfo")))
public final class ApplianceInfoDrResponseList extends DrResponseList<ApplianceInfo> {
}
