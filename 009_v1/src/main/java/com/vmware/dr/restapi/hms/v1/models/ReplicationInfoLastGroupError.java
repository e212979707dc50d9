/*
 * Turns Error into a DrData payload without adding fields, and overrides equality, hashing and
 * text form at this class level.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Returns any faults from the underlying replication.
 */
@Schema(description = "Returns any faults from the underlying replication.")
public class ReplicationInfoLastGroupError extends Error implements DrData  {    
    /**
     * Returns true if both objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact runtime class means subclasses and other Error types never compare
        // equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return super.equals(o);
    }


    /**
     * Returns the hash code for the given object.
     */
    @Override
    public int hashCode() {
        // Objects.hash with a single element gives 31 + super.hashCode(); for example, an
        // inherited hash of 5 yields 36.
        return Objects.hash(super.hashCode());
    }

    /**
     * Returns the string presentation of the object.
     */
    @Override
    public String toString() {
        // Nests the inherited toString under a "super = " label inside this class's braces.
        return "ReplicationInfoLastGroupError {" +
                StringUtils.indent("\nsuper = " + super.toString(), false) +
                "\n" +
                "}";
    }
}
