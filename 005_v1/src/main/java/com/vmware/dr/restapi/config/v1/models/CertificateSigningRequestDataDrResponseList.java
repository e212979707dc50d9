/*
 * Typed list response for CertificateSigningRequestData elements. Its body is empty, so all list
 * behaviour comes from DrResponseList, and the schema extension names
 * CertificateSigningRequestData as the element prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Certificate signing request to be signed.",
   extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestData")))
public final class CertificateSigningRequestDataDrResponseList extends DrResponseList<CertificateSigningRequestData> {
}
