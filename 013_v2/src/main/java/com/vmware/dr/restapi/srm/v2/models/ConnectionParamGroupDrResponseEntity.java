/*
 * Response form of ConnectionParamGroup: a final subclass whose only addition is a getter that
 * publishes the inherited meta field as the JSON and schema property "_meta". The schema extension
 * records ConnectionParamGroup as its prototype, and allOf makes its schema the group's fields
 * plus _meta.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Connection parameters group used to connect to a storage replication adapter
 * (SRA).
 */
@Schema(
      description = "Connection parameters group used to connect to a storage"
            + " replication adapter (SRA).",
      extensions = {
           @Extension(
              name = "x-dr-entity-prototype",
              properties = {
                   @ExtensionProperty(
                      name = "prototype",
                      value = "com.vmware.dr.restapi.srm.v2.models.ConnectionParamGroup")})},
      allOf = { ConnectionParamGroup.class })
public final class ConnectionParamGroupDrResponseEntity extends ConnectionParamGroup {

      @Schema(name = "_meta")
      @JsonProperty("_meta")
    public Metadata getMeta0() {
        // meta is declared in neither this class nor ConnectionParamGroup, so it is inherited
        // through AbstractDrModel.
        return meta;
    }

}
