/*
 * Typed list response for ApplianceDisk elements. Its body is empty, so all list behaviour comes
 * from DrResponseList, and the schema extension names ApplianceDisk as the element prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Detailed information about an appliance disk.",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ApplianceDisk")))
public final class ApplianceDiskDrResponseList extends DrResponseList<ApplianceDisk> {
}
