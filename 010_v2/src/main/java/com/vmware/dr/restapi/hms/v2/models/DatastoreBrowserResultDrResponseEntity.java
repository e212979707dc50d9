/*
 * Response form of DatastoreBrowserResult: it inherits every field and adds getMeta0, which
 * Jackson writes under the JSON key _meta from the inherited meta field. The Schema allOf and the
 * x-dr-entity-prototype extension tie this schema back to DatastoreBrowserResult.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The result of the browsing datastore request
 */
@Schema(description = "The result of the browsing datastore request",
allOf = DatastoreBrowserResult.class
, extensions =
    @Extension(name = "x-dr-entity-prototype", properties = 
    @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.DatastoreBrowserResult")))

public final class DatastoreBrowserResultDrResponseEntity extends DatastoreBrowserResult {

  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
