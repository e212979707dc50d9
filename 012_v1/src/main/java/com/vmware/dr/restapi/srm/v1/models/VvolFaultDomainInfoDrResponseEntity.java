/*
 * Response form of VvolFaultDomainInfo that exposes the inherited meta value as a "_meta" JSON
 * property. Its schema composes the base model via allOf and names it in the x-dr-entity-prototype
 * extension.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a VVOL fault domain",
      allOf = VvolFaultDomainInfo.class,
      extensions = {
         @Extension(
               name = "x-dr-entity-prototype",
               properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfo") })
      })
public final class VvolFaultDomainInfoDrResponseEntity extends VvolFaultDomainInfo {
   // The getter adds no field, so the inherited equals and hashCode ignore meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
