/*
 * Final response form of ApplianceX509Certificate. It adds no fields and exposes the inherited
 * meta value as JSON _meta. Its schema pulls in ApplianceX509Certificate through allOf and names
 * that class as the prototype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Appliance certificate in X509 format.",
   allOf = ApplianceX509Certificate.class, extensions = {
   @Extension(name = "x-dr-entity-prototype",
      properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.config.v1.models.ApplianceX509Certificate")
   )
})
public final class ApplianceX509CertificateDrResponseEntity extends ApplianceX509Certificate {
   // The JsonProperty annotation, not the method name getMeta0, fixes the JSON key as _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
