/*
 * Subclass of the certificate model whose only addition is a getter that serializes the inherited
 * meta field under the JSON name _meta. The schema composes it from the base model through allOf.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/** Response entity for the {@link CaX509Certificate}. */
@Schema(
   description = "CA certificate in X509 format.",
   allOf = CaX509Certificate.class,
   extensions = @Extension(name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(name = "prototype",
         value = "com.vmware.dr.restapi.config.v2.models.CaX509Certificate"))
)
public final class CaX509CertificateDrResponseEntity extends CaX509Certificate
{

   // Returns the inherited field as is; the annotations, not the method name, fix the emitted
   // property name.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0()
   {
      return meta;
   }

}
