package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response list for the {@link CaX509Certificate}. */
@Schema(
      description = "List of entities about: CA certificate in X509 format.",
      extensions = @Extension(name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(name = "prototype",
            value = "com.vmware.dr.restapi.config.v2.models.CaX509Certificate"))
)
public final class CaX509CertificateDrResponseList extends DrResponseList<CaX509Certificate>
{
}
