/*
 * A storage policy model that adds no fields to VcenterObject and marks itself as DrData. Its
 * schema names the response-entity subclass as a subtype.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Details about storage policy
 */
@DrModel
@Schema(description = "Details about storage policy", subTypes = {
   StoragePolicyDrResponseEntity.class
   }
)
public class StoragePolicy  extends VcenterObject  implements  DrData {
   // Wraps the inherited string as super = ... inside a StoragePolicy block, so all of the content
   // comes from VcenterObject.
   @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StoragePolicy {");
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
