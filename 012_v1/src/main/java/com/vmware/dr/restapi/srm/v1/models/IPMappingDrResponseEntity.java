/*
 * Response form of IPMapping that adds the metadata block to the JSON output as _meta; its schema
 * takes all IPMapping properties through allOf and names IPMapping as prototype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "IPMapping defines the rule(s) used to translate VM\\'s IP settings between protection and recovery sites. IPMapping can be associated with a protected site\\'s network mapped to a recovery site\\'s network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.",
   allOf = IPMapping.class,
   extensions = {@Extension(name = "x-dr-entity-prototype",
      properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.IPMapping")})})
public final class IPMappingDrResponseEntity extends IPMapping {

   // Returns the inherited meta field; because IPMapping.equals compares classes, instances of
   // this type equal only each other, and meta is not part of that comparison.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }

}
