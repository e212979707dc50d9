/*
 * Create-request spec for network mappings that takes all its fields and behavior from
 * InventoryMappingSpec and only relabels its text form.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Network mapping settings to be used for create operation.
 */
@Schema(
        description = "Network mapping settings to be used for create operation."
)

public class NetworkMappingsSpec extends InventoryMappingSpec implements DrData {

    /**
     * Wraps the inherited toString under a NetworkMappingsSpec header, nested beneath a super
     * label.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkMappingsSpec {");
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }

}
