/*
 * Resource pool mapping settings for a create operation. It adds no fields to InventoryMappingSpec
 * and only marks itself as DrData under its own type.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Resource mapping specification to use for create operation.
 */
@Schema(
        description = "Resource pool mapping settings to use for create operation."
)
public class ResourceMappingsSpec extends InventoryMappingSpec implements DrData {

    /**
     * Labels the superclass text with the class name, so the output shows which spec kind it is.
     */
    @Override
    public String toString() {
        return "ResourceMappingsSpec {" +
                StringUtils.indent("\nsuper = " + super.toString(), false) +
                "\n}";
    }
}
