/*
 * Makes a VmDisk into a single-entity response whose only addition is a getter exposing the
 * inherited meta field.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

@io.swagger.v3.oas.annotations.media.Schema(description = "The VM disk information.", allOf = VmDisk.class, extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(name = "x-dr-entity-prototype", properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.hms.v2.models.VmDisk")}
        )}
)
public final class VmDiskDrResponseEntity extends VmDisk {
    // The JsonProperty name, not the getter name, decides the JSON key, so the value is written as
    // _meta.
    @com.fasterxml.jackson.annotation.JsonProperty("_meta")
    @io.swagger.v3.oas.annotations.media.Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
