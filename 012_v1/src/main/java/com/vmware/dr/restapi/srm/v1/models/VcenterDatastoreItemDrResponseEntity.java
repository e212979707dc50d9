/*
 * This is the response form of VcenterDatastoreItem. It adds only a getter that publishes the
 * inherited meta field as the JSON property _meta, while its Schema allOf and its
 * x-dr-entity-prototype extension point the documentation back at VcenterDatastoreItem.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a vCenter Server datastore item",
      allOf = VcenterDatastoreItem.class,
      extensions = { @Extension(
            name = "x-dr-entity-prototype",
            properties = { @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem")
            }) }
)
public final class VcenterDatastoreItemDrResponseEntity
      extends
         VcenterDatastoreItem
{

   // The Java name is getMeta0; only the JsonProperty and Schema annotations give it the name
   // _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0()
   {
      return this.meta;
   }

}
