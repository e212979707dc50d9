/*
 * Extends ReplicationServerInfo with a single getter, so a serialized server entity also carries
 * the inherited meta value under "_meta". The schema describes it as ReplicationServerInfo plus
 * that property.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about the vSphere Replication server.", allOf = ReplicationServerInfo.class,
   extensions={@Extension(properties={
           @ExtensionProperty(name="prototype", value="com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo")
   }, name="x-dr-entity-prototype")})
public final class ReplicationServerInfoDrResponseEntity extends ReplicationServerInfo {

   // Jackson serializes the inherited meta through this getter as "_meta"; a null meta is written
   // as returned.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
