/*
 * Holds two capacity figures for one datastore, total capacity and used space, as primitive longs
 * whose unit is not stated here. Chaining methods go through the setters, and equals, hashCode and
 * toString use only these two values. The schema marks the whole object nullable, so a containing
 * model may hold null instead.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The capacity data for a datastore.
 */
@Schema(
      nullable = true,
      description = "The capacity data for a datastore.")
public class DatastoreCapacityDetails extends AbstractDrModel {

    /**
     * The total capacity.
     */
    private long totalCapacity;

    
    /**
     * The used space.
     */
    private long usedSpace;



    public DatastoreCapacityDetails totalCapacity(long totalCapacity) {
        setTotalCapacity(totalCapacity);
        return this;
    }

     /**
     * The total capacity.
     * @return totalCapacity
    **/
      @Schema(
          description = "The total capacity.")
    public long getTotalCapacity() {
        // Defaults to 0 when never set, so a zero reading and a missing one look alike; usedSpace
        // behaves the same.
        return totalCapacity;
    }

    public void setTotalCapacity(long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }


    public DatastoreCapacityDetails usedSpace(long usedSpace) {
        setUsedSpace(usedSpace);
        return this;
    }

     /**
     * The used space.
     * @return usedSpace
    **/
      @Schema(
          description = "The used space.")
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
        // super.equals is not consulted, so inherited AbstractDrModel state never affects equality
        // or the hash below.
        DatastoreCapacityDetails datastoreCapacityDetails = (DatastoreCapacityDetails) o;
        // Objects.equals boxes the longs and compares them by value, so 100 and 100 match.
        return Objects.equals(this.totalCapacity, datastoreCapacityDetails.totalCapacity) &&
            Objects.equals(this.usedSpace, datastoreCapacityDetails.usedSpace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalCapacity, usedSpace);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreCapacityDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("totalCapacity = ", totalCapacity), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("usedSpace = ", usedSpace), false));
        sb.append("\n}");
        return sb.toString();
    }
}
