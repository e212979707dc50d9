/*
 * The response-side form of DatastoreBrowserResult. It adds a getter that exposes the inherited
 * meta object as a JSON property named _meta. Its schema is built from the base type through
 * allOf, and its prototype extension names DatastoreBrowserResult.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "The result of the browsing datastore request",
    allOf = {DatastoreBrowserResult.class},
    extensions = @Extension(
        name = "x-dr-entity-prototype",
        properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserResult"
        )))

public final class DatastoreBrowserResultDrResponseEntity extends DatastoreBrowserResult {

  @JsonProperty("_meta")
  @Schema(
      name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
