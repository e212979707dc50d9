/*
 * Final response form of CaX509Certificate. It adds no fields and exposes the inherited meta value
 * as JSON _meta. Its schema pulls in CaX509Certificate through allOf and names that class as the
 * prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "CA certificate in X509 format.",
   allOf = CaX509Certificate.class, extensions = {
   @Extension(name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.CaX509Certificate")
   )
})
public final class CaX509CertificateDrResponseEntity extends CaX509Certificate {
   // The JsonProperty annotation, not the method name getMeta0, sets the JSON key to _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
