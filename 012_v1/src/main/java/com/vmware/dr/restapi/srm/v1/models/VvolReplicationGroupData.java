/*
 * Identifies one replication group by a fault domain id and a device group id, both required.
 * Values are set fluently or through setters. equals and hashCode compare the pair, so two
 * instances naming the same ids count as the same member of a list or hash-based set.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

@Schema(
      description = "Details about the VMware vSphere Virtual Volumes replication group."
   )
public class VvolReplicationGroupData  extends AbstractDrModel {
   @NotBlank
   private String faultDomainId = null;
   @NotBlank
   private String deviceGroupId = null;

   public VvolReplicationGroupData faultDomainId(String faultDomainId) {
      this.faultDomainId = faultDomainId;
      return this;
   }


   /**
    * required = true marks the property as mandatory in the OpenAPI schema only; the getter itself
    * returns null when the value is unset.
    */
   @Schema(required = true, description = "The fault domain ID.")
   public String getFaultDomainId() {
      return faultDomainId;
   }

    public void setFaultDomainId(String faultDomainId){
       this.faultDomainId = faultDomainId;
    }

   public VvolReplicationGroupData deviceGroupId(String deviceGroupId) {
      this.deviceGroupId = deviceGroupId;
      return this;
   }


   @Schema(required = true, description = "The Device group ID.")
   public String getDeviceGroupId() {
      return deviceGroupId;
   }

    public void setDeviceGroupId(String deviceGroupId){
       this.deviceGroupId = deviceGroupId;
    }



   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Exact-class comparison: a subclass instance never equals a VvolReplicationGroupData, even
      // with matching ids.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VvolReplicationGroupData vvolReplicationGroupData = (VvolReplicationGroupData) o;

      // Two nulls compare equal, so two objects with both ids unset are equal and share one hash
      // from hashCode.
      return Objects.equals(this.faultDomainId, vvolReplicationGroupData.faultDomainId)
      && Objects.equals(this.deviceGroupId, vvolReplicationGroupData.deviceGroupId);
   }

   @Override
   public int hashCode() {
     return Objects.hash(faultDomainId, deviceGroupId);
   }


   @Override
   public String toString() {
     StringBuilder sb = new StringBuilder();
     sb.append("VvolReplicationGroupData {");

     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("faultDomainId = ", faultDomainId), false));
     sb.append(",");
     sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceGroupId = ", deviceGroupId), false));
     sb.append("\n}");
     return sb.toString();
   }

}
