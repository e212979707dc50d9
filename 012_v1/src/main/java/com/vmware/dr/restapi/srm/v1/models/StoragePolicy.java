/*
 * Exposes a vCenter storage policy as a REST model with no fields of its own beyond VcenterObject.
 * The schema names StoragePolicyDrResponseEntity as its subtype, and toString only wraps the
 * inherited text.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

@DrModel
@Schema(description = "Details about storage policy", subTypes = {
                                                                        StoragePolicyDrResponseEntity.class })
public class StoragePolicy extends VcenterObject implements DrData {

    @Override
    public String toString() {
        return "StoragePolicy {" + StringUtils.indent("\nsuper = " + super.toString(),
                false) + "\n}";
    }
}
