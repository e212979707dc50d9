/*
 * Extends DatastoreGroupInfo without new state, only exposing the inherited meta field; the Schema
 * allOf and x-dr-entity-prototype extension tie its documented shape to DatastoreGroupInfo.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
  description =
      "Information about a datastore group. Available for Array-Based Replication protection groups.",
  allOf = DatastoreGroupInfo.class,
  extensions = {
    @Extension(
        name = "x-dr-entity-prototype",
        properties = {
          @ExtensionProperty(
              name = "prototype",
              value = "com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo")
        })
  })
public final class DatastoreGroupInfoDrResponseEntity extends DatastoreGroupInfo {

  // @JsonProperty makes Jackson write this getter under "_meta" rather than a name derived from
  // getMeta0.
  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return this.meta;
  }
}
