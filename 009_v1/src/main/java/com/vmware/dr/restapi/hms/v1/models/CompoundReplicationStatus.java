/*
 * Pairs a replication status with a flag saying whether the RPO is violated. Each property has a
 * fluent method and a bean setter that write the same field. Equality, hashing and toString all
 * cover exactly these two fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Compound status of a replication type")
public class CompoundReplicationStatus extends AbstractDrModel {
    private ReplicationStatus status = null;
    /**
     * This is a primitive, so it is false until set and can never be null, unlike status.
     */
    private boolean rpoViolation;

    public CompoundReplicationStatus status(ReplicationStatus status) {
        this.status = status;
        return this;
    }

    public ReplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ReplicationStatus status) {
        this.status = status;
    }

    /**
     * Fluent form of setRpoViolation, returning this so it can chain with status(...).
     */
    public CompoundReplicationStatus rpoViolation(boolean rpoViolation) {
        this.rpoViolation = rpoViolation;
        return this;
    }

    @Schema(description = "Checks whether there is any RPO violation for the replication.")
    public boolean getRpoViolation() {
        return rpoViolation;
    }

    public void setRpoViolation(boolean rpoViolation) {
        this.rpoViolation = rpoViolation;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompoundReplicationStatus compoundReplicationStatus = (CompoundReplicationStatus) o;
        // Objects.equals autoboxes the two boolean values, so the result matches a plain ==
        // comparison of the flags.
        return Objects.equals(status, compoundReplicationStatus.status) &&
                Objects.equals(rpoViolation, compoundReplicationStatus.rpoViolation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, rpoViolation);
    }

    @Override
    public String toString() {
        // Prints status and rpoViolation as indented lines inside braces, following the layout
        // CertificateWarning uses.
        return "CompoundReplicationStatus {"
                + StringUtils.indent("\n"
                + StringUtils.toStringMemberObject("status = ", status),
                false) + ","
                + StringUtils.indent("\n"
                + StringUtils.toStringMemberObject("rpoViolation = ", rpoViolation),
                false) + "\n}";
    }
}
