/*
 * Identifies a single VM disk by the ID of the VM it belongs to and the disk's device key. VmDisk
 * extends it with the disk's attributes, and other models hold it to point at a disk. Equality and
 * hashing use only these two values.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Uniquely identifies VM disk
 */
@Schema(description = "Uniquely identifies VM disk")
public class VmDiskIdentifier extends AbstractDrModel {

   /**
    * An ID of the VM this disk is part of.
    */
   @MoRef(types = "VirtualMachine")
   private String vmId;

   /**
    * Device key of the source VM disk.
    */
   private int deviceKey;


   /**
    * Returns VmDiskIdentifier rather than the subclass, so a chain on a VmDisk loses the VmDisk
    * type after this call.
    */
   public VmDiskIdentifier vmId(final String vmId) {
      this.vmId = vmId;
      return this;
   }

   /**
    * Get vmId
    * @return vmId
    */
   @Schema(
      description = "An ID of the VM this disk is part of.",
      example = "VirtualMachine:vm-80:e594ad24-5f75-41e3-a276-88a2116dbed0")
   @NotNull
   public String getVmId() {
      return vmId;
   }

   public void setVmId(final String vmId) {
      this.vmId = vmId;
   }

   /**
    * deviceKey starts at 0 when unset, so 0 cannot be told apart from "not given".
    */
   public VmDiskIdentifier deviceKey(final int deviceKey) {
      this.deviceKey = deviceKey;
      return this;
   }

  /**
   * Get deviceKey
   * @return deviceKey
  **/
   @Schema(description = "Device key of the source VM disk.")
   public int getDeviceKey() {
      return deviceKey;
   }

   public void setDeviceKey(final int deviceKey) {
      this.deviceKey = deviceKey;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // Uses instanceof, so from this side an identifier can equal a subclass instance such as
      // VmDisk with the same vmId and deviceKey. This also returns false for null.
      if (!(o instanceof VmDiskIdentifier)) {
         return false;
      }
      VmDiskIdentifier vmDiskFindSeedSpec = (VmDiskIdentifier) o;
      // Only vmId and deviceKey are compared; nothing inherited takes part.
      return Objects.equals(this.vmId, vmDiskFindSeedSpec.vmId) &&
             Objects.equals(this.deviceKey, vmDiskFindSeedSpec.deviceKey);
   }

   @Override
   public int hashCode() {
      // Hashes the same two values as equals. For example, vmId null with deviceKey 0 still gives
      // a stable hash.
      return Objects.hash(vmId, deviceKey);
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("VmDiskIdentifier {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceKey = ", deviceKey), false));
      sb.append("\n}");

      return sb.toString();
   }
}
