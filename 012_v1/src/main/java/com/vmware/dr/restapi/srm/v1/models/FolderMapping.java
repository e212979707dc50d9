/*
 * Declares no fields of its own, so a folder inventory mapping reuses all of InventoryMapping's
 * state and behaviour, while the Schema annotation names FolderMappingDrResponseEntity as its
 * subtype in the API description.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about a folder inventory mapping.
 *
 */

@Schema(
        description = "Details about a folder inventory mapping."
                    , subTypes = FolderMappingDrResponseEntity.class
)
@DrModel
public class FolderMapping extends InventoryMapping implements DrData {

    @Override
    public String toString() {
        // Only the label changes; the parent's representation is nested under a "super = " line.
        final StringBuilder sb = new StringBuilder(
            "FolderMapping {");
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
