/*
 * Wraps storage adapter details for a single-item response. It adds one getter that exposes the
 * inherited metadata under the JSON name _meta, so the serialized form is the adapter fields plus
 * that member. Its schema declares it as allOf StorageAdapterDetails.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
   description = "Details about a storage replication adapter (SRA) installed on a Site Recovery Manager.",
      allOf = StorageAdapterDetails.class,
      extensions = {
         @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-dr-entity-prototype",
            properties = {
               @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetails"
               )
            }
         )
      }
)
public final class StorageAdapterDetailsDrResponseEntity extends StorageAdapterDetails {

    // Returns the inherited meta field as-is. The JSON name places it beside the adapter
    // properties rather than nesting the details.
    @JsonProperty("_meta")
    @Schema(name = "_meta")
    public Metadata getMeta0() {
        return this.meta;
    }
}
