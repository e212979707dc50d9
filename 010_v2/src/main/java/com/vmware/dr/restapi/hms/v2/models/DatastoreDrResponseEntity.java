/*
 * Response form of Datastore that adds getMeta0, exposing the inherited meta field under the JSON
 * key _meta through Jackson. As a final subclass it keeps every Datastore field, and the Schema
 * allOf and prototype extension point the documentation back at Datastore.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Datastore information such as file system type and general health.
 */
@Schema(description = "Datastore information such as file system type and general health.",
allOf = Datastore.class
, extensions =
    @Extension(name = "x-dr-entity-prototype", properties = 
    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.Datastore")))

public final class DatastoreDrResponseEntity extends Datastore {

  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
