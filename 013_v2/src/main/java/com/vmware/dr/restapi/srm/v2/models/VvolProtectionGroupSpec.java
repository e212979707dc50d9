/*
 * Request body for creating or changing a vVols-based protection group; it carries only the
 * replication groups to associate with the group. Unlike the neighbouring models, it implements
 * DrData instead of extending AbstractDrModel. Bean Validation annotations on the field set the
 * rules. These take effect only when a validator checks the object, so building it through the
 * setters or the add method checks nothing.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

@Schema(description =
      "VMware vSphere Virtual Volumes (vVols)-based replication details for creation "
      + "or modification of the protection group.",
      nullable = true)
public class VvolProtectionGroupSpec implements DrData {

   /**
    * NotEmpty rejects a null or empty list. Valid makes validation descend into each element, so
    * every VvolReplicationGroupData must also pass its own NotBlank checks. A list holding one
    * group with a blank deviceGroupId therefore fails validation.
    */
   @NotEmpty
   @Valid
   private List<VvolReplicationGroupData> replicationGroups = null;


   public VvolProtectionGroupSpec replicationGroups(List<VvolReplicationGroupData> replicationGroups) {
      setReplicationGroups(replicationGroups);
      return this;
   }

   /**
    * Creates an ArrayList on the first add. Later items, including duplicates, go into whatever
    * list is held at the time.
    */
   public VvolProtectionGroupSpec addReplicationGroupsItem(VvolReplicationGroupData replicationGroupsItem) {
      if (this.replicationGroups == null) {
         replicationGroups = new ArrayList<>();
      }
      replicationGroups.add(replicationGroupsItem);
      return this;
   }

   /**
    * The list of replication groups that are currently unprotected
    * which will be associated with a protection group.
    * @return replicationGroups
    */

   @Schema(description = "The list of replication groups that are currently unprotected "
         + "which will be associated with a protection group.",
         nullable = true)
   public List<VvolReplicationGroupData> getReplicationGroups() {
      return replicationGroups;
   }

   /**
    * Stores the given list reference rather than a copy.
    */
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
      // Equality and the hash depend only on the list, which is compared element by element in
      // order.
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
