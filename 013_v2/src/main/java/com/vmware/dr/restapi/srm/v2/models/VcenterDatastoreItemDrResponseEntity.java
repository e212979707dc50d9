/*
 * Response form of a vCenter Server datastore item. It holds everything VcenterDatastoreItem does
 * and also exposes the inherited meta field to Jackson as the JSON property "_meta". It is final,
 * so no further subclass can change how it is serialized.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Details about a vCenter Server datastore item",
      allOf = VcenterDatastoreItem.class,
      extensions = @Extension(
         name = "x-dr-entity-prototype",
         properties = @ExtensionProperty(
            name = "prototype",
            value = "com.vmware.dr.restapi.srm.v2.models.VcenterDatastoreItem")))
public final class VcenterDatastoreItemDrResponseEntity extends VcenterDatastoreItem {

   // The equals and hashCode defined in VcenterDatastoreItem do not read meta directly, so it only
   // affects equality if VcenterServerInventoryItem compares it.
   @JsonProperty("_meta")
   @Schema(name="_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
