/*
 * Adds no state of its own to PscInfo and only gives the pair controller details a separate type,
 * so equality and hashing defer to the inherited fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the pair Platform Services Controller.
 */
@Schema(description = "Information about the pair Platform Services Controller.")

public class PairingSpecPairPscInfo extends PscInfo implements DrData {

    /**
     * Default constructor
     */
    public PairingSpecPairPscInfo() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This check and PscInfo.equals both compare exact classes, so a plain PscInfo with the
        // same fields is never equal to this type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Wrapping the inherited hash in Objects.hash gives 31 plus that value, which still agrees
        // with equals.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PairingSpecPairPscInfo {");
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        
        return sb.toString();
    }
}
