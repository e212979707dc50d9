/*
 * Response-side form of VmRecoveryIpCustomizationSettings that also exposes the inherited meta
 * field. The schema composes it from the base model with allOf, so the published fields are the
 * base fields plus _meta.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about IP Customization for VM.",
        allOf = VmRecoveryIpCustomizationSettings.class,
        extensions = @Extension(
                name = "x-dr-entity-prototype",
                properties = @ExtensionProperty(
                        name = "prototype",
                        value = "com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettings")))
public final class VmRecoveryIpCustomizationSettingsDrResponseEntity
        extends VmRecoveryIpCustomizationSettings {

   /**
    * The metadata associated with the response object
    */
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      // meta is inherited from the superclass chain. Both the Jackson and the schema annotations
      // map getMeta0 to the name _meta, so the Java method name never appears in the JSON.
      return meta;
   }
}
