/*
 * Response variant of ServerInfo that adds the inherited meta value to its JSON under the name
 * _meta. Its schema names ServerInfo as the entity prototype, and the class is final.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

/**
 * Information about a given server
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Information about a given server", allOf = ServerInfo.class, extensions = @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.ServerInfo")))
public final class ServerInfoDrResponseEntity extends ServerInfo {
    @com.fasterxml.jackson.annotation.JsonProperty("_meta")
    @io.swagger.v3.oas.annotations.media.Schema(name = "_meta")
    public Metadata getMeta0() {
        return meta;
    }
}
