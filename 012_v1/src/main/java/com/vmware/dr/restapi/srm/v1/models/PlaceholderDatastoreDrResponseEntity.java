/*
 * Adds the inherited meta value to a placeholder datastore response, and Jackson writes it under
 * the JSON property _meta. The schema names PlaceholderDatastore as prototype and allOf base, and
 * the class is final, so no further subtype exists.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Site Recovery Manager placeholder datastore.",
   allOf = PlaceholderDatastore.class,
   extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value =  "com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore")})})
public final class PlaceholderDatastoreDrResponseEntity extends PlaceholderDatastore {
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
