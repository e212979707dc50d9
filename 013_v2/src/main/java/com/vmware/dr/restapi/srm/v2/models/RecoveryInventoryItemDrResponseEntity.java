/*
 * Response form of a recovery inventory item. It adds nothing to RecoveryInventoryItem except
 * exposing the inherited meta value, and its schema points documentation back at the base type as
 * the prototype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "Inventory object related to recovery, such as folder or recovery plan.",
      allOf =  RecoveryInventoryItem.class,
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                    name = "prototype",
                    value = "com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem"
                  )
            )
      )
public final class RecoveryInventoryItemDrResponseEntity extends RecoveryInventoryItem {

   // Returns the inherited meta field unchanged, published in JSON under the key _meta.
   @JsonProperty("_meta")
   @Schema(name = "_meta")
   public Metadata getMeta0() {
      return meta;
   }
}
