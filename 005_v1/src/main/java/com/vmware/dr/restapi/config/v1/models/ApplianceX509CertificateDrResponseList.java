/*
 * Typed list response for ApplianceX509Certificate elements. Its body is empty, so all list
 * behaviour comes from DrResponseList, and the schema extension names ApplianceX509Certificate as
 * the element prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Appliance certificate in X509 format.",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ApplianceX509Certificate")))
public final class ApplianceX509CertificateDrResponseList extends DrResponseList<ApplianceX509Certificate> {
}
