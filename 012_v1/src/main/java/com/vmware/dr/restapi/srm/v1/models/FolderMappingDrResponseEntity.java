/*
 * Response form of FolderMapping whose only addition is the inherited meta field, which Jackson
 * writes under the "_meta" key. The Schema allOf and the x-dr-entity-prototype extension link it
 * back to FolderMapping in the generated API description.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DrResponseEntity for FolderMapping.
 *
 */
@Schema(
    description = "Details about a folder inventory mapping.",
    allOf = FolderMapping.class,
    extensions =
        @Extension(
            name = "x-dr-entity-prototype",
            properties =
                @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.srm.v1.models.FolderMapping")))
public final class FolderMappingDrResponseEntity extends FolderMapping {

  // JsonProperty fixes the JSON key as "_meta" no matter what the method is named, and Schema
  // gives the API description the same name.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }

}
