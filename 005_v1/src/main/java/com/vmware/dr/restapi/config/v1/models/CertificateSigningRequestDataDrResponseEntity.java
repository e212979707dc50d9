/*
 * Final response form of CertificateSigningRequestData. It adds no fields and only exposes the
 * inherited meta value as JSON _meta. Its schema pulls in CertificateSigningRequestData through
 * allOf and names that class as the prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Certificate signing request to be signed.",
   allOf = CertificateSigningRequestData.class, extensions = {
   @Extension(name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.CertificateSigningRequestData")
   )
})
public final class CertificateSigningRequestDataDrResponseEntity extends CertificateSigningRequestData {
   // The JsonProperty annotation, not the method name getMeta0, fixes the JSON key as _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
