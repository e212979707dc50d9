/*
 * Identifies one vVols replication group by its fault domain ID and device group ID; this is the
 * element type of the list in VvolProtectionGroupSpec. Both IDs are required: the schema marks
 * them as required, and Bean Validation rejects blank values once a validator runs. equals,
 * hashCode and toString all use exactly these two fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

@Schema(description = "Details about the VMware vSphere Virtual Volumes replication group.")
public class VvolReplicationGroupData extends AbstractDrModel {
   /**
    * NotBlank rejects values that are null, empty or whitespace-only. The same rule applies to
    * deviceGroupId below.
    */
   @NotBlank
   private String faultDomainId = null;
   @NotBlank
   private String deviceGroupId = null;


   /**
    * The fluent form goes through setFaultDomainId. Neither it nor the setter checks for blank
    * values.
    */
   public VvolReplicationGroupData faultDomainId(String faultDomainId) {
      setFaultDomainId(faultDomainId);
      return this;
   }

   /**
    * The fault domain ID.
    * @return faultDomainId
    */
   @Schema(required = true, description = "The fault domain ID.")
   public String getFaultDomainId() {
      return faultDomainId;
   }

   public void setFaultDomainId(String faultDomainId) {
      this.faultDomainId = faultDomainId;
   }

   public VvolReplicationGroupData deviceGroupId(String deviceGroupId) {
      setDeviceGroupId(deviceGroupId);
      return this;
   }

   /**
    * The Device group ID.
    * @return deviceGroupId
    */
   @Schema(required = true, description = "The Device group ID.")
   public String getDeviceGroupId() {
      return deviceGroupId;
   }

   public void setDeviceGroupId(String deviceGroupId) {
      this.deviceGroupId = deviceGroupId;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Because getClass is compared, a subclass instance never equals a plain
      // VvolReplicationGroupData.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VvolReplicationGroupData vvolReplicationGroupData = (VvolReplicationGroupData) o;
      // Two groups are equal only when both IDs match exactly, since String.equals is
      // case-sensitive.
      return Objects.equals(this.faultDomainId,
            vvolReplicationGroupData.faultDomainId) &&
            Objects.equals(this.deviceGroupId,
                  vvolReplicationGroupData.deviceGroupId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(faultDomainId, deviceGroupId);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("VvolReplicationGroupData {");

      // faultDomainId is printed first and followed by a comma. deviceGroupId ends the list and
      // has no comma.
      sb.append(StringUtils.indent("\n" + StringUtils
            .toStringMemberObject("faultDomainId = ", faultDomainId), false)).
            append(",");
      sb.append(StringUtils.
            indent("\n" + StringUtils.
                  toStringMemberObject("deviceGroupId = ", deviceGroupId), false));
      sb.append("\n}");
      return sb.toString();
   }
}
