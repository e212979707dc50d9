/*
 * Wraps a VcenterServerInventoryItem for responses by adding one getter that exposes the inherited
 * meta field under the JSON key _meta. The schema declares it as allOf the item plus a prototype
 * extension naming the item class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a vCenter Server inventory object",
      allOf = VcenterServerInventoryItem.class,
      extensions = {
            @Extension(
                  name = "x-dr-entity-prototype",
                  properties = {
                        @ExtensionProperty(
                              name = "prototype",
                              value = "com.vmware.dr.restapi.srm.v2.models.VcenterServerInventoryItem")
                  })
      })
public final class VcenterServerInventoryItemDrResponseEntity extends VcenterServerInventoryItem {
   // The meta field is inherited from a superclass; Jackson writes this getter's value as _meta
   // alongside the item's own properties.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
