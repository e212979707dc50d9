/*
 * Holds one replication group of a vVols protection group as a mutable REST model: its ID, name,
 * the VMs on it, its replication data and any warning or error messages. Each field has a plain
 * setter and a fluent method that calls that setter and returns this, so values can be chained in
 * one expression. The warning and error lists start null and are created on demand by the add
 * methods. equals, hashCode and toString all cover the same six fields, so objects that are equal
 * always hash alike.
 */
package com.vmware.dr.restapi.srm.v2.models;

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
@Schema(subTypes = VvolReplicationGroupInfoDrResponseEntity.class, description = "Details about a replication group within the VMware vSphere Virtual Volumes (vVols) protection group.")
public class VvolReplicationGroupInfo extends AbstractDrModel {

   /**
    * Every field defaults to null, and null is kept distinct from an empty list, so equals treats
    * a null warnings list and an empty one as different.
    */
   private String id = null;
   private List <String> warnings = null;
   private List <String> errors = null;
   private String name = null;
   private List <VvolReplicationGroupVmInfo> vmInfos = null;
   private VvolReplicationGroupData replicationGroupInfo = null;

   /**
    * Fluent form of setId; because it returns this, calls chain, as in new
    * VvolReplicationGroupInfo().id(x).name(y).
    */
   public VvolReplicationGroupInfo id(final String id) {
      setId(id);
      return this;
   }

   /**
    * An ID of the replication group.
    **/
   @Schema(description = "An ID of the replication group.")
   public String getId() {
      return id;
   }

   public void setId(final String id) {
      this.id = id;
   }

   public VvolReplicationGroupInfo vmInfos(final List <VvolReplicationGroupVmInfo> vmInfos) {
      setVmInfos(vmInfos);
      return this;
   }

   /**
    * A list of VMs residing on the VMware vSphere Virtual Volumes replication
    * group.
    **/
   @Schema(nullable = true, description = "A list of VMs residing on the VMware vSphere Virtual Volumes replication group.")
   public List <VvolReplicationGroupVmInfo> getVmInfos() {
      return vmInfos;
   }

   /**
    * Stores the caller's list reference as it is, so later changes the caller makes to that list
    * show up here and in equals.
    */
   public void setVmInfos(final List <VvolReplicationGroupVmInfo> vmInfos) {
      this.vmInfos = vmInfos;
   }

   public VvolReplicationGroupInfo warnings(final List <String> warnings) {
      setWarnings(warnings);
      return this;
   }

   /**
    * Creates the list on first use, so a fresh object can take items without a prior setWarnings
    * call; two calls on a new object leave a two-element list. After setWarnings, the item is
    * appended to that same list, which must then accept additions.
    */
   public VvolReplicationGroupInfo addWarningsItem(final String warningsItem) {
      if (warnings == null) {
         warnings = new ArrayList<>();
      }
      warnings.add(warningsItem);
      return this;
   }

   /**
    * An array of warning messages about the replication group.
    **/
   @Schema(nullable = true, description = "An array of warning messages about the replication group.")
   public List <String> getWarnings() {
      return warnings;
   }

   public void setWarnings(final List <String> warnings) {
      this.warnings = warnings;
   }

   public VvolReplicationGroupInfo errors(final List <String> errors) {
      setErrors(errors);
      return this;
   }

   /**
    * Works the same way as addWarningsItem: errors stays null until the first item is added or
    * setErrors is called.
    */
   public VvolReplicationGroupInfo addErrorsItem(final String errorsItem) {
      if (errors == null) {
         errors = new ArrayList<>();
      }
      errors.add(errorsItem);
      return this;
   }

   /**
    * An array of error messages about the replication group.
    **/
   @Schema(nullable = true, description = "An array of error messages about the replication group.")
   public List <String> getErrors() {
      return errors;
   }

   public void setErrors(final List <String> errors) {
      this.errors = errors;
   }

   public VvolReplicationGroupInfo name(final String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the replication group.
    **/
   @Schema(description = "Name of the replication group.")
   public String getName() {
      return name;
   }

   public void setName(final String name) {
      this.name = name;
   }

   public VvolReplicationGroupInfo replicationGroupInfo(final VvolReplicationGroupData replicationGroupInfo) {
      setReplicationGroupInfo(replicationGroupInfo);
      return this;
   }

   @Schema(description = "")
   public VvolReplicationGroupData getReplicationGroupInfo() {
      return replicationGroupInfo;
   }

   public void setReplicationGroupInfo(final VvolReplicationGroupData replicationGroupInfo) {
      this.replicationGroupInfo = replicationGroupInfo;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // Because it compares getClass() instead of using instanceof, a
      // VvolReplicationGroupInfoDrResponseEntity never equals a plain VvolReplicationGroupInfo,
      // even when every field matches.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      final VvolReplicationGroupInfo vvolReplicationGroupInfo = (VvolReplicationGroupInfo) o;
      // Lists compare element by element in order, so warnings [a, b] and [b, a] make two objects
      // unequal.
      return Objects.equals(id, vvolReplicationGroupInfo.id)
            && Objects.equals(vmInfos, vvolReplicationGroupInfo.vmInfos)
            && Objects.equals(warnings, vvolReplicationGroupInfo.warnings)
            && Objects.equals(errors, vvolReplicationGroupInfo.errors)
            && Objects.equals(name, vvolReplicationGroupInfo.name)
            && Objects.equals(replicationGroupInfo, vvolReplicationGroupInfo.replicationGroupInfo);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields compared in equals, which keeps hashCode consistent with equals.
      return Objects.hash(id, vmInfos, warnings, errors, name, replicationGroupInfo);
   }

   @Override
   public String toString() {
      // StringUtils renders each member on its own indented line, with members joined by commas
      // and a newline before the closing brace.
      return "VvolReplicationGroupInfo {"
            + StringUtils.indent('\n' + StringUtils.toStringMemberObject("id = ", id), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("warnings = ", warnings), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("errors = ", errors), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("name = ", name), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("vmInfos = ", vmInfos), false)
            + ',' + StringUtils.indent('\n' + StringUtils.toStringMemberObject("replicationGroupInfo = ", replicationGroupInfo), false) + '\n'
            + '}';
   }

}
