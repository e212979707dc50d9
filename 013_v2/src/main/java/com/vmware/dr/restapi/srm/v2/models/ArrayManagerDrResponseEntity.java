/*
 * Response entity form of ArrayManager that adds the inherited metadata to the JSON output; the
 * schema extension names ArrayManager as its prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Details about a Site Recovery Manager array manager.",
        allOf = {ArrayManager.class},
        extensions = @Extension(name = "x-dr-entity-prototype", properties =
        @ExtensionProperty(name = "prototype", value="com.vmware.dr.restapi.srm.v2.models.ArrayManager")))
public final class ArrayManagerDrResponseEntity extends ArrayManager {

   // Exposes the inherited meta value under the JSON and schema property name _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
