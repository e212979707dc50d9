/*
 * Represents a storage policy inventory mapping with no fields beyond InventoryMapping. The schema
 * lists StoragePolicyMappingDrResponseEntity as its subtype, and toString only wraps the
 * superclass text under a StoragePolicyMapping heading.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

@DrModel
@Schema(description = "Details about a storage policy inventory mapping", subTypes = {
                                                                                    StoragePolicyMappingDrResponseEntity.class })
public class StoragePolicyMapping extends InventoryMapping implements DrData {

    @Override
    public String toString() {
        return "StoragePolicyMapping {" + StringUtils.indent(
                "\nsuper = " + super.toString(), false) + "\n}";
    }
}
