/*
 * Wraps a device discovery report for a single-item response. It adds one getter that exposes the
 * inherited metadata under the JSON name _meta, so the serialized form is the report fields plus
 * that member. Its schema declares it as allOf StorageDevicesResponseData.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Report for all storage devices of a replicated array pair.",
      allOf = StorageDevicesResponseData.class,
      extensions = {
         @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-dr-entity-prototype",
            properties = {
               @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.StorageDevicesResponseData"
               )
            }
         )
      }
)
public final class StorageDevicesResponseDataDrResponseEntity extends StorageDevicesResponseData {

    // Returns the inherited meta field unchanged. Being a subclass, this entity never equals a
    // plain StorageDevicesResponseData, because of the exact-class check in equals.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
