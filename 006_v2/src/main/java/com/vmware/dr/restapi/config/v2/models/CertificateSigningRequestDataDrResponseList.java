package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response list for the {@link CertificateSigningRequestData}. */
@Schema(
      description = "List of entities about: Certificate signing request to be signed.",
      extensions = @Extension(name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.CertificateSigningRequestData"))
)
public final class CertificateSigningRequestDataDrResponseList extends DrResponseList<CertificateSigningRequestData>
{
}
