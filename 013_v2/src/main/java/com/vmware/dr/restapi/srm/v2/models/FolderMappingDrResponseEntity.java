/*
 * Response form of FolderMapping that exposes _meta alongside the mapping fields, described in
 * OpenAPI as allOf FolderMapping.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a folder inventory mapping.",
        allOf = { FolderMapping.class },
        extensions = {
                @Extension(name = "x-dr-entity-prototype",
                        properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.FolderMapping"))
        })
public final class FolderMappingDrResponseEntity extends FolderMapping {

   // Returns the meta field inherited from the model hierarchy; Jackson writes it as _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }

}
