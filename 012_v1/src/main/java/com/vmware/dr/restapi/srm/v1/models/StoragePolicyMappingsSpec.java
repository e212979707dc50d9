/*
 * Request body for creating storage policy mappings; every setting comes from
 * InventoryMappingSpec, and toString wraps the inherited text under its own heading.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Storage policy mapping settings to use for create operation.")
public class StoragePolicyMappingsSpec extends InventoryMappingSpec implements DrData {

    @Override
    public String toString() {
        return "StoragePolicyMappingsSpec {" + StringUtils.indent(
                "\nsuper = " + super.toString(), false) + "\n}";
    }
}
