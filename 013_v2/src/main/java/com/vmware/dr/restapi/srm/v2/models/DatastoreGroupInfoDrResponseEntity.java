/*
 * Serves as the response form of DatastoreGroupInfo: it inherits every field and adds only the
 * inherited meta object, published as the JSON property _meta. The schema extension names the
 * prototype class by a plain string, so renaming or moving DatastoreGroupInfo means updating that
 * string by hand.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Information about a datastore group. Available for Array-Based Replication protection groups.
 */
@Schema(
   description = "Information about a datastore group. Available for Array-Based Replication " +
      "protection groups.",
   allOf = DatastoreGroupInfo.class,
   extensions = @Extension(
       name = "x-dr-entity-prototype",
       properties = @ExtensionProperty(
           name = "prototype",
           value = "com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfo"
       )
   )
)
public final class DatastoreGroupInfoDrResponseEntity extends DatastoreGroupInfo {
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return this.meta;
   }
}
