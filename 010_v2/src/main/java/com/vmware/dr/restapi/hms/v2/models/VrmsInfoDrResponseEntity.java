/*
 * Makes a VrmsInfo into a single-entity response whose only addition is a getter exposing the meta
 * field inherited through the base model.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

@io.swagger.v3.oas.annotations.media.Schema(description = "Detailed information about the vSphere Replication Management Server.", allOf = VrmsInfo.class, extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VrmsInfo")}
        )}
)
public final class VrmsInfoDrResponseEntity extends VrmsInfo {
    // The JsonProperty name, not the getter name, decides the JSON key: _meta.
    @com.fasterxml.jackson.annotation.JsonProperty("_meta")
    @io.swagger.v3.oas.annotations.media.Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
