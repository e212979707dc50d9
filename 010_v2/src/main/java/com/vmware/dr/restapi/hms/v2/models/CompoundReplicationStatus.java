/*
 * Pairs a replication status with a flag telling whether the replication violates its RPO. Values
 * are set through chaining methods that return this or through bean setters. Equality, hashing and
 * toString all cover both fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * This class defines the structure of the compound replication status data model with
 * normalized status and rpo violation flag.
 */
@Schema(description = "Compound status of a replication type.")
public class CompoundReplicationStatus extends AbstractDrModel {
   private ReplicationStatus status;

   /**
    * A primitive, so it is false until set and can never be null.
    */
   private boolean rpoViolation;

   /**
    * Returns this, so it can be chained, for example status(s).rpoViolation(true).
    */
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
    * Set replication RPO violation flag.
    *
    * @param rpoViolation
    *       the violation status of replication
    * @return the compound replication status
    */
   public CompoundReplicationStatus rpoViolation(boolean rpoViolation) {
      this.rpoViolation = rpoViolation;
      return this;
   }

   @Schema(description = "Indicate whether there is any RPO violation for the replication.")
   public boolean getRpoViolation() {
      return rpoViolation;
   }

   public void setRpoViolation(boolean rpoViolation) {
      this.rpoViolation = rpoViolation;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CompoundReplicationStatus compoundReplicationStatus =
            (CompoundReplicationStatus) o;
      // Objects.equals boxes both booleans, so the result matches a plain == comparison.
      return Objects.equals(status, compoundReplicationStatus.status)
            && Objects.equals(rpoViolation, compoundReplicationStatus.rpoViolation);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, with the boolean boxed for Objects.hash.
      return Objects.hash(status, rpoViolation);
   }

   @Override
   public String toString() {
      // Lists both fields, each on a new indented line, separated by a comma, with the closing
      // brace on its own line.
      return "CompoundReplicationStatus" + " {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)
            + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("rpoViolation = ", rpoViolation), false)
            + "\n}";
   }
}
