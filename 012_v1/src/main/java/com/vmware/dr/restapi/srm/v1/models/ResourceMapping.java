/*
 * Resource inventory mapping that adds no fields to InventoryMapping. As a distinct type, it is
 * what ResourceMappingDrResponseEntity extends and what the schema lists as a subtype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Resource mapping.
 */
@DrModel
@Schema(
        description = "Details about a resource inventory mapping",
        subTypes = { ResourceMappingDrResponseEntity.class }
)
public class ResourceMapping extends InventoryMapping implements DrData {
    // Wraps the superclass text under a "super =" line, so the output names the mapping kind.
    @Override
    public String toString() {
        return "ResourceMapping {" +
                StringUtils.indent("\nsuper = " + super.toString(), false) +
                "\n}";
    }
}
