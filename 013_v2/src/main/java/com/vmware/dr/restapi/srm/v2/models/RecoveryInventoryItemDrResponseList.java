/*
 * Typed list wrapper for returning many recovery inventory items. It declares no members of its
 * own, so all list behavior comes from DrResponseList bound to RecoveryInventoryItem. The
 * annotation only supplies schema text and the prototype link.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
      description = "List of entities about: Inventory object related to recovery, such as folder or recovery plan.",
      extensions = @Extension(
            name = "x-dr-entity-prototype",
            properties = @ExtensionProperty(
                  name = "prototype",
                  value = "com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem"
                  )
            )
      )
public final class RecoveryInventoryItemDrResponseList
   extends DrResponseList<RecoveryInventoryItem> {
}
