/*
 * Response form of a placeholder datastore that keeps all of its data members and adds only a
 * getter publishing the inherited metadata field as the JSON property "_meta". The schema composes
 * it from PlaceholderDatastore through allOf.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Site Recovery Manager placeholder datastore.",
      allOf = {PlaceholderDatastore.class},
      extensions = {@Extension(name = "x-dr-entity-prototype",
              properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.PlaceholderDatastore")})
})
public final class PlaceholderDatastoreDrResponseEntity extends PlaceholderDatastore {

   @JsonProperty("_meta")
   @Schema(name ="_meta")
   public Metadata getMeta0(){
      return meta;
   }
}
