/*
 * Holds two capacity numbers for a datastore, total capacity and used space, with fluent and plain
 * setters that store them unchanged. equals, hashCode and toString all use exactly these two
 * values.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The capacity data for a datastore.
 */
@Schema(description = "The capacity data for a datastore.")
public class DatastoreCapacityDetails extends AbstractDrModel {

    /**
     * Primitive long, so an unset value reads as 0 and cannot be told apart from a real zero; no
     * unit is fixed here and nothing checks that usedSpace stays within totalCapacity.
     */
    private long totalCapacity;

    private long usedSpace;

    public DatastoreCapacityDetails totalCapacity(long totalCapacity) {
        this.totalCapacity = totalCapacity;
        return this;
    }

    @Schema(description = "")
    public long getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public DatastoreCapacityDetails usedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
        return this;
    }

    @Schema(description = "")
    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatastoreCapacityDetails datastoreCapacityDetails = (DatastoreCapacityDetails) o;
        // Objects.equals boxes both longs and compares values, e.g. 100 and 40 on both sides give
        // true, while 100/40 against 100/41 gives false.
        return Objects.equals(this.totalCapacity, datastoreCapacityDetails.totalCapacity)
                && Objects.equals(this.usedSpace, datastoreCapacityDetails.usedSpace);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two longs into an array, so equal pairs always hash alike.
        return Objects.hash(totalCapacity, usedSpace);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreCapacityDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("totalCapacity = ", totalCapacity), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("usedSpace = ", usedSpace), false));
        sb.append("\n}");
        return sb.toString();
    }

}
