/*
 * Models one VM inside a protection group for the REST layer, adding protection settings,
 * protection status and the vVols replication groups on top of the VirtualMachineInfo state it
 * inherits. Callers fill it through the plain or fluent setters. equals, hashCode and toString
 * fold the inherited state in through super calls, so they cover both levels.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

@DrModel
@Schema(description = "Details about a VM and its protection settings within a protection group.",
        subTypes = {
                ProtectionGroupVmInfoDrResponseEntity.class
        })
public class ProtectionGroupVmInfo extends VirtualMachineInfo implements DrData {

   // Defaults to null; the fluent protectionInfo(...) goes through the plain setter, so both ways
   // of assigning behave the same.
   private VmProtectionSettingsSummary protectionInfo = null;

   private VmProtectionStatusDetails protectionStatusDetails;


   // Starts null, which the schema documents as the VM not being part of the vVols protection
   // group; an empty array is a different value for equals and hashCode.
   private ExtendedVvolReplicationGroupData[] vvolReplicationGroup = null;



  /**
   * Get protection_info
   * @return protectionInfo
  */
  public VmProtectionSettingsSummary getProtectionInfo() {
    return protectionInfo;
  }

  public void setProtectionInfo(VmProtectionSettingsSummary protectionInfo) {
    this.protectionInfo = protectionInfo;
  }

  // fluent setter
   public ProtectionGroupVmInfo protectionInfo(VmProtectionSettingsSummary protectionInfo) {
     setProtectionInfo(protectionInfo);
     return this;
  }
  /**
   * Get protectionStatusDetails
   * @return protectionStatusDetails
  */
  public VmProtectionStatusDetails getProtectionStatusDetails() {
    return protectionStatusDetails;
  }

  public void setProtectionStatusDetails(VmProtectionStatusDetails protectionStatusDetails) {
    this.protectionStatusDetails = protectionStatusDetails;
  }

  // fluent setter
   public ProtectionGroupVmInfo protectionStatusDetails(VmProtectionStatusDetails protectionStatusDetails) {
     setProtectionStatusDetails(protectionStatusDetails);
     return this;
  }
  /**
   * Get vvolReplicationGroup
   * @return vvolReplicationGroup
  */
  @Schema(description = "VMware vSphere Virtual Volumes (vVols) replication groups this VM is part of. Null if the VM is not part of the vVols protection group.", nullable = true)
  public ExtendedVvolReplicationGroupData[] getVvolReplicationGroupData() {
    // Returns the stored array itself, so a caller that changes its elements also changes this
    // object and its hash code.
    return vvolReplicationGroup;
  }

  public void setVvolReplicationGroupData(ExtendedVvolReplicationGroupData[] vvolReplicationGroup) {
    this.vvolReplicationGroup = vvolReplicationGroup;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class test means a ProtectionGroupVmInfoDrResponseEntity never equals a plain
    // ProtectionGroupVmInfo with the same fields, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProtectionGroupVmInfo that = (ProtectionGroupVmInfo) o;
    // Arrays.equals compares the replication groups element by element; a reference comparison
    // would make two arrays with the same data unequal.
    return Objects.equals(protectionInfo, that.protectionInfo)
      && Objects.equals(protectionStatusDetails, that.protectionStatusDetails)
      && Arrays.equals(vvolReplicationGroup, that.vvolReplicationGroup);
  }

  @Override
  public int hashCode() {
    int result = Objects.hash(super.hashCode(), protectionInfo, protectionStatusDetails);
    // Mixes the array in with the 31 multiplier after Objects.hash; Arrays.hashCode gives 0 for
    // null and 1 for an empty array, matching the distinction equals draws.
    result = 31 * result + Arrays.hashCode(vvolReplicationGroup);
    return result;
  }

  @Override
  public String toString()  {

     return "ProtectionGroupVmInfo {"
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionInfo = ", protectionInfo), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionStatusDetails = ", protectionStatusDetails), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vvolReplicationGroup = ", vvolReplicationGroup), false)
        + StringUtils.indent("\nsuper = " + super.toString(), false)
        + "\n}";
  }
 
}
