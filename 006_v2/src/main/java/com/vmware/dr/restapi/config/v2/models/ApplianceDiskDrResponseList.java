/*
 * Gives a concrete, non-generic list type for ApplianceDisk responses, so the schema can name it
 * and its prototype extension can point back to the ApplianceDisk model. It adds no members to
 * DrResponseList.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema (description = "List of entities about: Detailed information about an appliance disk.", extensions = @Extension (name = "x-dr-entity-prototype", properties = @ExtensionProperty (name = "prototype", value = "com.vmware.dr.restapi.config.v2.models.ApplianceDisk")))
public final class ApplianceDiskDrResponseList extends DrResponseList<ApplianceDisk> {
}
