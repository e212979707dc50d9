/*
 * Request body for creating a protection group. It adds a folder location, a required replication
 * type and a required protected-site VC GUID to the name, description and per-type specs it
 * inherits from ProtectionGroupEditSpec. Each field has a plain setter and a fluent method that
 * calls that setter and returns this, so chained and bean-style filling give the same state.
 * equals, hashCode and toString first handle the three fields declared here and then defer to the
 * parent, so the inherited fields count as well.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotNull;

/**
 * A spec to create the protection group.
 */
@Schema(
   description = "A spec to create the protection group."
)
public class ProtectionGroupCreateSpec extends ProtectionGroupEditSpec implements DrData {

   /**
    * The target location where the protection group will be placed. If not specified - the root
    * folder will be used.
    */
   @MoRef(types={"DrFolder"})
   private String location = null;

   /**
    * The underlying replication type of the group.
    */
   @NotNull
   private ProtectionGroupType replicationType = null;

   /**
    * The GUID of the protected site VC.
    */
   @NotNull
   private UUID protectedVcGuid = null;

   /**
    * The fluent methods here return ProtectionGroupCreateSpec, but the inherited name, description
    * and spec methods return ProtectionGroupEditSpec. A chain should therefore call these first:
    * spec.location(f).name(n) compiles, while spec.name(n).location(f) needs a cast.
    */
   public ProtectionGroupCreateSpec location(String location) {
      setLocation(location);
      return this;
   }

   /**
    * The target location where the protection group will be placed. If not specified - the root
    * folder will be used.
    */
   @Schema(
            description =
               "The target location where the protection group will be placed. If not specified - the root folder will be used."
         )
         public String getLocation() {
            return location;
         }

   public void setLocation(String location) {
      this.location = location;
   }

   public ProtectionGroupCreateSpec replicationType(ProtectionGroupType replicationType) {
      setReplicationType(replicationType);
      return this;
   }

   /**
    * The underlying replication type of the group.
    */
   @Schema(required=true
         )
         public ProtectionGroupType getReplicationType() {
            return replicationType;
         }

   public void setReplicationType(ProtectionGroupType replicationType) {
      this.replicationType = replicationType;
   }

   public ProtectionGroupCreateSpec protectedVcGuid(UUID protectedVcGuid) {
      setProtectedVcGuid(protectedVcGuid);
      return this;
   }

   /**
    * The GUID of the protected site VC.
    */
   @Schema(
            description =
               "The GUID of the protected site VC.",
            required=true
         )
         public UUID getProtectedVcGuid() {
            return protectedVcGuid;
         }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   /**
    * Two create specs are equal only when both the parent's five fields and these three fields
    * match. Because of the getClass test, a plain ProtectionGroupEditSpec never equals a create
    * spec, even with the same name.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || (this.getClass() != o.getClass())) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      ProtectionGroupCreateSpec that = (ProtectionGroupCreateSpec) o;
      return Objects.equals(this.location, that.location) &&
          Objects.equals(this.replicationType, that.replicationType) &&
          Objects.equals(this.protectedVcGuid, that.protectedVcGuid);
   }

   /**
    * The parent hash goes in as the first element, because equals also compares the parent fields;
    * specs that are equal therefore always hash alike.
    */
   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), location, replicationType, protectedVcGuid);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("ProtectionGroupCreateSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationType = ", replicationType), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false));
      // The parent's rendering is nested last, under "super = ", after the three fields declared
      // here.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
