/*
 * Names one vCenter Server network, as a recovery network of a protected VM: the ID and name
 * inherited from VcenterObject plus the kind of network. equals, hashCode and toString add the
 * type to the VcenterObject results.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a vCenter Server network.
 */
@Schema(description = "Details about a vCenter Server network.")
public class VcenterNetwork extends VcenterObject {

   private NetworkType type = null;

   public VcenterNetwork type(NetworkType type) {
      setType(type);
      return this;
   }

   @Schema(description = "The type of the network.")
   public NetworkType getType() {
      return type;
   }

   public void setType(NetworkType type) {
      this.type = type;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      VcenterNetwork that = (VcenterNetwork) o;

      return type == that.type;
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), type);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VcenterNetwork {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
