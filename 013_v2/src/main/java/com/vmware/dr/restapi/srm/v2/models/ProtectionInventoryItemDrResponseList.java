package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Response list of {@link ProtectionInventoryItem} entities.
 */
@Schema(
    description = "List of entities about: Inventory object related to protection, such as folder or protection group.",
        extensions = @Extension(name = "x-dr-entity-prototype", properties = @ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem")))
public final class ProtectionInventoryItemDrResponseList extends DrResponseList<ProtectionInventoryItem> {
}
