/*
 * Create-operation spec for folder mappings that adds no fields to InventoryMappingSpec, so its
 * data, equality and hashing all come from the parent.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Folder mapping settings to be used for the create operation.
 *
 */

@Schema(description = "Folder mapping settings to be used for the create operation.")
public class FolderMappingsSpec extends InventoryMappingSpec implements DrData {

    @Override
    public String toString() {
        // Only the class name differs; the parent's string is nested under a "super = " line.
        final StringBuilder sb = new StringBuilder(
            "FolderMappingsSpec {");
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
