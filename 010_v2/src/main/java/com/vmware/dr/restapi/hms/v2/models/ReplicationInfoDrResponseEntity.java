/*
 * Response form of ReplicationInfo that exposes the inherited meta value as the _meta JSON
 * property; its Schema composes it from ReplicationInfo and names that class as its prototype.
 * Being final and a separate class, it never equals a plain ReplicationInfo holding the same
 * values.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Information about a replication.", allOf = ReplicationInfo.class, extensions = { @Extension(name = "x-dr-entity-prototype", properties = { @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.ReplicationInfo") }) } )
public final class ReplicationInfoDrResponseEntity extends ReplicationInfo {

  @JsonProperty("_meta")
  @Schema(name = "_meta")
  public Metadata getMeta0() {
    return meta;
  }
}
