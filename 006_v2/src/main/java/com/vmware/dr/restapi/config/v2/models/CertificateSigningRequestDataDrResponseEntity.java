/*
 * Subclass of the signing-request model that adds one getter, serializing the inherited meta field
 * as the JSON property _meta. The schema declares it through allOf with the base model, so both
 * share its properties.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response entity for the {@link CertificateSigningRequestData}. */
@Schema(
   description = "Certificate signing request to be signed.",
   allOf = CertificateSigningRequestData.class,
   extensions = @Extension(name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.config.v2.models.CertificateSigningRequestData"))
)
public final class CertificateSigningRequestDataDrResponseEntity extends CertificateSigningRequestData
{

   // Plain read of the inherited field; keep the JsonProperty name in step with the Schema name so
   // output and documentation agree.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0()
   {
      return meta;
   }

}
