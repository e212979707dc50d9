/*
 * Holds the REST view of one replication group in a vVols protection group: its id and name, a
 * VvolReplicationGroupData payload, the VMs on the group as VvolReplicationGroupVmInfo entries,
 * and lists of warning and error messages. Each property has a fluent method that assigns and
 * returns this, so calls can be chained. Each also has a plain setter and a getter whose schema
 * annotation feeds the API description. The add*Item methods create their list on first use, so
 * messages can be added one at a time. equals, hashCode and toString all read the same six fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Details about a replication group within the VMware vSphere Virtual Volumes
 * (vVols) protection group.
 */
@DrModel
@Schema(
      description =
            "Details about a replication group within the VMware vSphere Virtual Volumes (vVols)"
                  + " protection group.",

      subTypes = VvolReplicationGroupInfoDrResponseEntity.class
)
public class VvolReplicationGroupInfo extends AbstractDrModel {

   /**
    * All fields start null rather than empty, so getters return null until something is assigned.
    * Equality treats a null list and an empty list as different.
    */
   private String id = null;
   private List<String> warnings = null;
   private List<String> errors = null;
   private String name = null;
   private List<VvolReplicationGroupVmInfo> vmInfos = null;
   private VvolReplicationGroupData replicationGroupInfo = null;

   /**
    * An ID of the replication group.
    --*/
   public VvolReplicationGroupInfo id(String id) {
      // Stores the value as given, with no check. A null id is accepted and compares equal only to
      // another null id.
      this.id = id;
      return this;
   }

   /**
    * An ID of the replication group.
    *
    * @return The ID of the replication group.
    --*/
   @Schema(
         description =
               "An ID of the replication group."
      )
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * List of virtual machines residing on the replication group.
    --*/
   public VvolReplicationGroupInfo vmInfos(List<VvolReplicationGroupVmInfo> vmInfos) {
      // Keeps the caller's list object itself, not a copy. Later changes the caller makes to that
      // list show up in this model and in equals and hashCode.
      this.vmInfos = vmInfos;
      return this;
   }

   /**
    * List of virtual machines residing on the replication group.
    *
    * @return The list of virtual machines residing on the replication group.
    --*/
   @Schema(
         description =
               "A list of VMs residing on the VMware vSphere Virtual Volumes replication group."
      )
   public List<VvolReplicationGroupVmInfo> getVmInfos() {
      return vmInfos;
   }

   public void setVmInfos(List<VvolReplicationGroupVmInfo> vmInfos) {
      this.vmInfos = vmInfos;
   }

   /**
    * Warning messages about the replication group.
    --*/
   public VvolReplicationGroupInfo warnings(List<String> warnings) {
      this.warnings = warnings;
      return this;
   }

   /**
    * Creates the warnings list lazily, so the first message can be added to a model whose list was
    * never set. Appends in call order and keeps duplicates and null entries. If warnings() was
    * given an unmodifiable list, the add throws UnsupportedOperationException.
    */
   public VvolReplicationGroupInfo addWarningsItem(String warningsItem) {
      if (this.warnings == null) {
         this.warnings = new ArrayList<String>();
      }
      this.warnings.add(warningsItem);
      return this;
   }

   /**
    * Warning messages about the replication group.
    *
    * @return The warning messages about the replication group.
    --*/
   @Schema(
         description =
               "An array of warning messages about the replication group."
      )
   public List<String> getWarnings() {
      return warnings;
   }

   public void setWarnings(List<String> warnings) {
      this.warnings = warnings;
   }

   /**
    * Error messages about the replication group.
    --*/
   public VvolReplicationGroupInfo errors(List<String> errors) {
      this.errors = errors;
      return this;
   }

   /**
    * Uses the same create-then-append steps as addWarningsItem. For example, calls with "a" and
    * then "b" on a fresh model leave errors as [a, b].
    */
   public VvolReplicationGroupInfo addErrorsItem(String errorsItem) {
      if (this.errors == null) {
         this.errors = new ArrayList<String>();
      }
      this.errors.add(errorsItem);
      return this;
   }

   /**
    * Error messages about the replication group.
    *
    * @return The error messages about the replication group.
    --*/
   @Schema(
         description =
               "An array of error messages about the replication group."
      )
   public List<String> getErrors() {
      return errors;
   }

   public void setErrors(List<String> errors) {
      this.errors = errors;
   }

   /**
    * Name of the replication group.
    --*/
   public VvolReplicationGroupInfo name(String name) {
      this.name = name;
      return this;
   }

   /**
    * Name of the replication group.
    *
    * @return Name of the replication group.
    --*/
   @Schema(
         description =
               "Name of the replication group."
      )
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Replication group data.
    --*/
   public VvolReplicationGroupInfo replicationGroupInfo(VvolReplicationGroupData replicationGroupInfo) {
      this.replicationGroupInfo = replicationGroupInfo;
      return this;
   }

   /**
    * Replication group data.
    *
    * @return Replication group data.
    --*/
   @Schema(
         description =
               ""
      )
   public VvolReplicationGroupData getReplicationGroupInfo() {
      return replicationGroupInfo;
   }

   public void setReplicationGroupInfo(VvolReplicationGroupData replicationGroupInfo) {
      this.replicationGroupInfo = replicationGroupInfo;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // Using getClass rather than instanceof means a plain VvolReplicationGroupInfo never equals
      // a VvolReplicationGroupInfoDrResponseEntity, even when all fields match. Only the six local
      // fields are compared, so inherited state such as the subclass's metadata is ignored.
      if (o == null || getClass() != o.getClass()) return false;
      VvolReplicationGroupInfo vvolReplicationGroupInfo = (VvolReplicationGroupInfo) o;
      // Lists are compared element by element in order, so [a, b] and [b, a] differ. The field
      // order here does not need to match toString.
      return Objects.equals(this.id, vvolReplicationGroupInfo.id) &&
             Objects.equals(this.vmInfos, vvolReplicationGroupInfo.vmInfos) &&
             Objects.equals(this.warnings, vvolReplicationGroupInfo.warnings) &&
             Objects.equals(this.errors, vvolReplicationGroupInfo.errors) &&
             Objects.equals(this.name, vvolReplicationGroupInfo.name) &&
             Objects.equals(this.replicationGroupInfo, vvolReplicationGroupInfo.replicationGroupInfo);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
      // Null fields are hashed without throwing.
      return Objects.hash(id, vmInfos, warnings, errors, name, replicationGroupInfo);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VvolReplicationGroupInfo {");
      // Fields print in the order id, warnings, errors, name, vmInfos, replicationGroupInfo, each
      // on its own line. Every line ends with a comma except the last, which ends with a newline
      // before the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warnings = ", warnings), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", errors), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmInfos = ", vmInfos), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationGroupInfo = ", replicationGroupInfo), false) + "\n");
      sb.append("}");
      return sb.toString();
   }
}
