/*
 * Request body for creating network mappings that declares no fields of its own, so its content is
 * what InventoryMappingSpec holds, and toString only wraps the superclass text.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
    description = "Network mapping settings to be used for create operation."
)
public class NetworkMappingsSpec extends InventoryMappingSpec implements DrData {

    @Override
    public String toString() {
        return "NetworkMappingsSpec {" +
            StringUtils.indent("\nsuper = " + super.toString(), false) +
            "\n" + "}";
    }
}
