/*
 * Names one VM disk by the ID of its VM plus the disk's integer device key. Both parts take part
 * in equality and hashing, so two identifiers built separately from the same values match.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

@io.swagger.v3.oas.annotations.media.Schema(description = "The unique identifier of the VM disk.")

public class VmDiskIdentifier extends AbstractDrModel {

  private String vmId;

  /**
   * An int that defaults to 0 when never set, so an unset key cannot be told apart from a real key
   * of 0.
   */
  private int deviceKey;

  public  VmDiskIdentifier vmId(String vmId) {
    this.vmId = vmId;
    return this;
  }

  @javax.validation.constraints.NotNull
  @MoRef(types = "VirtualMachine")
  @io.swagger.v3.oas.annotations.media.Schema(description = "The ID of the VM this disk is part of.", example = "VirtualMachine:vm-80:e594ad24-5f75-41e3-a276-88a2116dbed0")
  public String getVmId() {
    // The annotations above require a non-null vmId under bean validation and tag it as a MoRef of
    // type VirtualMachine.
    return vmId;
  }

  public void setVmId(String vmId) {
    this.vmId = vmId;
  }

  public VmDiskIdentifier deviceKey(int deviceKey) {
    this.deviceKey = deviceKey;
    return this;
  }

  @io.swagger.v3.oas.annotations.media.Schema(description = "The device key of the source VM disk.")
  public int getDeviceKey() {
    return deviceKey;
  }

  public void setDeviceKey(int deviceKey) {
    this.deviceKey = deviceKey;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }

    // Uses instanceof, unlike the other models here, so an instance of a subclass can compare
    // equal to a plain identifier with the same fields.
    if (!(o instanceof VmDiskIdentifier)) {
      return false;
    }

    VmDiskIdentifier vmDiskFindSeedSpec = (VmDiskIdentifier) o;
    return
        java.util.Objects.equals(this.vmId, vmDiskFindSeedSpec.vmId) &&
        java.util.Objects.equals(this.deviceKey, vmDiskFindSeedSpec.deviceKey);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(vmId, deviceKey);
  }

  @Override
  public java.lang.String toString() {
    return
      "VmDiskIdentifier {" +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceKey = ", deviceKey), false) + "\n" + "}";
  }

}
