/*
 * Carries the replication groups for creating or modifying a protection group based on virtual
 * volume replication. It implements DrData and holds one list, which can be set whole, through a
 * setter, or item by item. equals, hashCode and toString depend on that list alone.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

@Schema(
      description = "VMware vSphere Virtual Volumes (vVols)-based replication details for creation or modification of the protection group."
   )
public class VvolProtectionGroupSpec implements DrData {
   
   @NotEmpty
   @Valid
   private List<VvolReplicationGroupData> replicationGroups = null;
   
   public VvolProtectionGroupSpec replicationGroups(List<VvolReplicationGroupData> replicationGroups) {
      this.replicationGroups = replicationGroups;
      return this;
   }

   public VvolProtectionGroupSpec addReplicationGroupsItem(VvolReplicationGroupData replicationGroupsItem) {
      if(this.replicationGroups == null) {
        this.replicationGroups = new ArrayList<>();
      }
      this.replicationGroups.add(replicationGroupsItem);
      return this;
   }
   
   @Schema(description = "The list of replication groups that are currently unprotected which will be associated with a protection group.")
   public List<VvolReplicationGroupData> getReplicationGroups() {
      return replicationGroups;
   }

   public void setReplicationGroups(List<VvolReplicationGroupData> replicationGroups) {
      this.replicationGroups = replicationGroups;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VvolProtectionGroupSpec vvolProtectionGroupSpec = (VvolProtectionGroupSpec) o;

      return Objects.equals(this.replicationGroups, vvolProtectionGroupSpec.replicationGroups);
   }

   @Override
   public int hashCode() {
     return Objects.hash(replicationGroups);
   }


   @Override
   public String toString() {
     StringBuilder sb = new StringBuilder();
     sb.append("VvolProtectionGroupSpec {");

     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationGroups = ", replicationGroups), false));
     sb.append("\n}");
     return sb.toString();
   }

}
