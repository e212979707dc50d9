/*
 * Extends ReplicationInfo with one extra getter, so a serialized replication entity also carries
 * the inherited meta value under the "_meta" key. Its schema is ReplicationInfo plus that
 * property.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about a replication", allOf = ReplicationInfo.class,
   extensions={@Extension(properties={
           @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.hms.v1.models.ReplicationInfo")
   }, name="x-dr-entity-prototype")})
public final class ReplicationInfoDrResponseEntity extends ReplicationInfo {

   // Jackson reads this getter and writes the inherited meta value as "_meta". A null meta is
   // returned unchanged.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
