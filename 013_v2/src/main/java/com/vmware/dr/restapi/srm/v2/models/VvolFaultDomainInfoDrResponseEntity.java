/*
 * Response form of VvolFaultDomainInfo that adds the inherited meta to the serialized output as
 * _meta. Its schema is declared as allOf the base model and carries an extension that names the
 * base class as the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a VVOL fault domain",
        allOf = { VvolFaultDomainInfo.class },
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
              @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.VvolFaultDomainInfo")))
public final class VvolFaultDomainInfoDrResponseEntity extends VvolFaultDomainInfo {

   public VvolFaultDomainInfoDrResponseEntity() {}

   // Reads the inherited meta field. The base equals and hashCode ignore it.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }

}
