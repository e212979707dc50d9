/*
 * Response model describing one existing protection group. It holds the group's ID and folder, the
 * names and VC GUIDs of both sites, a VM count, the replication type, two separate status values,
 * and type-specific details such as the array pair or vVols fault domain. It extends
 * AbstractDrModel, and its schema names ProtectionGroupInfoDrResponseEntity as a subtype; that
 * subtype exposes the response metadata. Every field has a setter plus a fluent method that calls
 * it and returns this, so builder chains and bean-style filling produce the same object. equals,
 * hashCode and toString cover all fifteen fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Detailed information about a protection group.
 */
@DrModel
@Schema(
   description = "Detailed information about a protection group.",
   subTypes = ProtectionGroupInfoDrResponseEntity.class
)
public class ProtectionGroupInfo extends AbstractDrModel {

   @MoRef(types={"DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup"})
   private String id = null;

   /**
    * The name of the protected site.
    */
   private String protectedSiteName = null;

   /**
    * The name of the recovery site.
    */
   private String recoverySiteName = null;

   /**
    * Written either by setProtectedVcGuid or by the fluent protectedSiteRef, which has a different
    * name but sets this same field. toString labels the value "protectedSiteRef".
    */
   private UUID protectedVcGuid = null;

   /**
    * Like the protected GUID, this field is written by setRecoveryVcGuid or by the fluent
    * recoverySiteRef, and toString prints it as "recoverySiteRef".
    */
   private UUID recoveryVcGuid = null;

   /**
    * The name of the plan.
    */
   private String name = null;

   /**
    * The description of the plan.
    */
   private String description = null;

   /**
    * The location where the protection group is placed.
    */
   @MoRef(types={"DrFolder"})
   private String location = null;

   /**
    * The name of the location where the plan is placed.
    */
   private String locationName = null;

   /**
    * This field is a primitive, so it starts at 0 and can never be null. A group whose count was
    * never set looks the same as one with zero VMs.
    */
   private int totalVms;

   /**
    * Holds UNKNOWN, ABR, HBR or VVOL, or null until set. arrayPair is documented for ABR groups
    * and domainId for vVols groups.
    */
   private ProtectionGroupType replicationType = null;

   /**
    * The protection group recovery status.
    */
   private ProtectionGroupRecoveryStatus recoveryStatus = null;

   /**
    * The protection group status.
    */
   private ProtectionGroupStatus status = null;

   /**
    * Related array pair if this is ABR protection group.
    */
   @MoRef(types={"DrStorageReplicatedArrayPair"})
   private String arrayPair = null;

   /**
    * The current fault domain if the group <code>replicationType</code> is vVols.
    */
   private String domainId = null;

   public ProtectionGroupInfo id(String id) {
      setId(id);
      return this;
   }

   /**
    * An ID of the protection group.
    */
   @Schema(
            description =
               "An ID of the protection group."
         )
         public String getId() {
            return id;
         }

   public void setId(String id) {
      this.id = id;
   }

   public ProtectionGroupInfo protectedSiteName(String protectedSiteName) {
      setProtectedSiteName(protectedSiteName);
      return this;
   }

   /**
    * The name of the protected site.
    */
   @Schema(
            description =
               "The name of the protected site."
         )
         public String getProtectedSiteName() {
            return protectedSiteName;
         }

   public void setProtectedSiteName(String protectedSiteName) {
      this.protectedSiteName = protectedSiteName;
   }

   public ProtectionGroupInfo recoverySiteName(String recoverySiteName) {
      setRecoverySiteName(recoverySiteName);
      return this;
   }

   /**
    * The name of the recovery site.
    */
   @Schema(
            description =
               "The name of the recovery site."
         )
         public String getRecoverySiteName() {
            return recoverySiteName;
         }

   public void setRecoverySiteName(String recoverySiteName) {
      this.recoverySiteName = recoverySiteName;
   }

   /**
    * The fluent name differs from the setter it calls. Callers searching for protectedVcGuid
    * should also look for protectedSiteRef.
    */
   public ProtectionGroupInfo protectedSiteRef(UUID protectedSiteRef) {
      setProtectedVcGuid(protectedSiteRef);
      return this;
   }

   @Schema(
            description =
               ""
         )
         public UUID getProtectedVcGuid() {
            return protectedVcGuid;
         }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   public ProtectionGroupInfo recoverySiteRef(UUID recoverySiteRef) {
      setRecoveryVcGuid(recoverySiteRef);
      return this;
   }

   @Schema(
            description =
               ""
         )
         public UUID getRecoveryVcGuid() {
            return recoveryVcGuid;
         }

   public void setRecoveryVcGuid(UUID recoveryVcGuid) {
      this.recoveryVcGuid = recoveryVcGuid;
   }

   public ProtectionGroupInfo name(String name) {
      setName(name);
      return this;
   }

   /**
    * The name of the plan.
    */
   @Schema(
            description =
               "The name of the plan."
         )
         public String getName() {
            return name;
         }

   public void setName(String name) {
      this.name = name;
   }

   public ProtectionGroupInfo description(String description) {
      setDescription(description);
      return this;
   }

   /**
    * The description of the plan.
    */
   @Schema(
            description =
               "The description of the plan.",
            nullable=true
         )
         public String getDescription() {
            return description;
         }

   public void setDescription(String description) {
      this.description = description;
   }

   public ProtectionGroupInfo location(String location) {
      setLocation(location);
      return this;
   }

   /**
    * The location where the protection group is placed.
    */
   @Schema(
            description =
               "The location where the protection group is placed."
         )
         public String getLocation() {
            return location;
         }

   public void setLocation(String location) {
      this.location = location;
   }

   public ProtectionGroupInfo locationName(String locationName) {
      setLocationName(locationName);
      return this;
   }

   /**
    * The name of the location where the plan is placed.
    */
   @Schema(
            description =
               "The name of the location where the plan is placed."
         )
         public String getLocationName() {
            return locationName;
         }

   public void setLocationName(String locationName) {
      this.locationName = locationName;
   }

   /**
    * Accepts any int, including negative values; this method and setTotalVms perform no check.
    */
   public ProtectionGroupInfo totalVms(int totalVms) {
      setTotalVms(totalVms);
      return this;
   }

   @Schema(
            description =
               ""
         )
         public int getTotalVms() {
            return totalVms;
         }

   public void setTotalVms(int totalVms) {
      this.totalVms = totalVms;
   }

   public ProtectionGroupInfo replicationType(ProtectionGroupType replicationType) {
      setReplicationType(replicationType);
      return this;
   }

   public ProtectionGroupType getReplicationType() {
      return replicationType;
   }

   public void setReplicationType(ProtectionGroupType replicationType) {
      this.replicationType = replicationType;
   }

   public ProtectionGroupInfo status(ProtectionGroupStatus status) {
      setStatus(status);
      return this;
   }

   /**
    * The protection group status.
    */
   @Schema(
            description =
               "The protection group status."
         )
         public ProtectionGroupStatus getStatus() {
            return status;
         }

   public void setStatus(ProtectionGroupStatus status) {
      this.status = status;
   }

   /**
    * The parameter is named status, but it writes recoveryStatus, not the status field. The two
    * fields hold different enum types.
    */
   public ProtectionGroupInfo recoveryStatus(ProtectionGroupRecoveryStatus status) {
      setRecoveryStatus(status);
      return this;
   }

   /**
    * The protection group recovery status.
    */
   @Schema(
            description =
               "The protection group recovery status."
         )
         public ProtectionGroupRecoveryStatus getRecoveryStatus() {
            return recoveryStatus;
         }

   public void setRecoveryStatus(ProtectionGroupRecoveryStatus status) {
      this.recoveryStatus = status;
   }

   public ProtectionGroupInfo arrayPair(String arrayPair) {
      setArrayPair(arrayPair);
      return this;
   }

   /**
    * Related array pair if this is ABR protection group.
    */
   @Schema(
            description =
               "Related array pair if this is ABR protection group.",
            nullable=true
         )
         public String getArrayPair() {
            return arrayPair;
         }

   public void setArrayPair(String arrayPair) {
      this.arrayPair = arrayPair;
   }

   public ProtectionGroupInfo domainId(String domainId) {
      setDomainId(domainId);
      return this;
   }

   /**
    * The current fault domain if the group <code>replicationType</code> is vVols.
    */
   @Schema(
            description =
               "The current fault domain if the group <code>replicationType</code> is vVols.",
            nullable=true
         )
         public String getDomainId() {
            return domainId;
         }

   public void setDomainId(String domainId) {
      this.domainId = domainId;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Because of the getClass comparison, a ProtectionGroupInfoDrResponseEntity never equals a
      // plain ProtectionGroupInfo, even when all fifteen fields match. The inherited metadata is
      // not compared at all.
      if (o == null || (this.getClass() != o.getClass())) {
         return false;
      }
      ProtectionGroupInfo protectionGroupInfo = (ProtectionGroupInfo) o;
      // Objects.equals boxes totalVms on both sides and compares the values. For example, 3 and 3
      // are equal, and 0 equals an unset count.
      return Objects.equals(this.id, protectionGroupInfo.id) &&
          Objects.equals(this.protectedSiteName, protectionGroupInfo.protectedSiteName) &&
          Objects.equals(this.recoverySiteName, protectionGroupInfo.recoverySiteName) &&
          Objects.equals(this.protectedVcGuid, protectionGroupInfo.protectedVcGuid) &&
          Objects.equals(this.recoveryVcGuid, protectionGroupInfo.recoveryVcGuid) &&
          Objects.equals(this.name, protectionGroupInfo.name) &&
          Objects.equals(this.description, protectionGroupInfo.description) &&
          Objects.equals(this.location, protectionGroupInfo.location) &&
          Objects.equals(this.locationName, protectionGroupInfo.locationName) &&
          Objects.equals(this.totalVms, protectionGroupInfo.totalVms) &&
          Objects.equals(this.replicationType, protectionGroupInfo.replicationType) &&
          Objects.equals(this.status, protectionGroupInfo.status) &&
          Objects.equals(this.recoveryStatus, protectionGroupInfo.recoveryStatus) &&
          Objects.equals(this.arrayPair, protectionGroupInfo.arrayPair) &&
          Objects.equals(this.domainId, protectionGroupInfo.domainId);
   }

   @Override
   public int hashCode() {
      // Hashes the same fifteen fields that equals compares, in declaration order, so equal
      // objects hash alike.
      return Objects.hash(id, protectedSiteName, recoverySiteName, protectedVcGuid, recoveryVcGuid,
                          name, description, location, locationName, totalVms, replicationType, status, recoveryStatus, arrayPair, domainId);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("ProtectionGroupInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteName = ", protectedSiteName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteName = ", recoverySiteName), false)).append(",");
      // The two GUIDs are printed under their fluent-method names, protectedSiteRef and
      // recoverySiteRef, not under the field names.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteRef = ", protectedVcGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteRef = ", recoveryVcGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("locationName = ", locationName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("totalVms = ", totalVms), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationType = ", replicationType), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryStatus = ", recoveryStatus), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("arrayPair = ", arrayPair), false)).append(",");
      // recoveryStatus is printed before status, unlike the field order. The final field gets no
      // trailing comma before the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("domainId = ", domainId), false));
      sb.append("\n}");
      return sb.toString();
   }
}
