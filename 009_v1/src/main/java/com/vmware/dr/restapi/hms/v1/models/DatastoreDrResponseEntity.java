/*
 * The response-side form of Datastore. Its getMeta0 getter serializes the inherited meta object as
 * a _meta property next to the Datastore fields. The schema composes it from Datastore through
 * allOf and names Datastore as its prototype.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Datastore information such as file system type and general health.",
    allOf = {Datastore.class},
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.Datastore"
        )))

public final class DatastoreDrResponseEntity extends Datastore {

  @JsonProperty("_meta")
  @Schema(
      name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
