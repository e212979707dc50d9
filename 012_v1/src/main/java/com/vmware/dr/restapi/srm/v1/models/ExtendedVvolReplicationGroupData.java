/*
 * Identifies one vVols replication group a protected VM is part of: the fault domain ID and device
 * group ID inherited from VvolReplicationGroupData plus the group's name. equals, hashCode and
 * toString add the name to the VvolReplicationGroupData results.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Details about the VMware vSphere Virtual Volumes replication group, with its name.")
public class ExtendedVvolReplicationGroupData extends VvolReplicationGroupData {

   private String name = null;

   public ExtendedVvolReplicationGroupData name(String name) {
      setName(name);
      return this;
   }

   /**
    * The name of the replication group.
    * @return name
    */
   @Schema(description = "The name of the replication group.")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      ExtendedVvolReplicationGroupData that = (ExtendedVvolReplicationGroupData) o;
      return Objects.equals(this.name, that.name);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), name);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ExtendedVvolReplicationGroupData {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false)).append("\n}");
      return sb.toString();
   }
}
