/*
 * Describes where a per-VM callout sits: the protected VM it belongs to, whether it runs before or
 * after the power-on step, and its order among callouts at the same position. It is a plain bean
 * that does not extend AbstractDrModel, with setters, fluent methods returning this, and
 * value-based equals, hashCode and toString over its three fields. Bean validation on the getters
 * requires vmId to be non-blank and index to be zero or more.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;

@Schema(description = "Describes the position of a per-VM Callout, null otherwise.")
public class VmCalloutPosition {

   /**
    * The fields are package-private rather than private, so classes in this package can read and
    * write them without going through the setters.
    */
   String vmId;

   /**
    * Defaults to false, which places the callout after power-on unless the flag is set to true.
    */
   boolean prePowerOn;

   /**
    * Zero-based order among callouts at the same position; for example, three callouts with
    * indexes 0, 1 and 2 run in that order.
    */
   int index;

   /**
    * Constructs to initialize new object.
    */
   public VmCalloutPosition() {
   }

   /**
    * Set the vmId of the VmCalloutPosition object.
    * @param vmId
    *           The protected VM's MO id.
    * @return VmCalloutPosition with the given vmId.
    */
   public VmCalloutPosition vmId(String vmId) {
      setVmId(vmId);
      return this;
   }

   /**
    * Get the vmId.
    * @return The VM's Mo id.
    */
   @MoRef(types = "VirtualMachine")
   @NotBlank
   @Schema(
         description = "The protected virtual machine identity this Callout is associated with.",
         required = true)
   public String getVmId() {
      return vmId;
   }

   /**
    * Set the vmId.
    * @param vmId
    *           The new VM's Mo id.
    */
   public void setVmId(String vmId) {
      this.vmId = vmId;
   }

   /**
    * Set the prePowerOn of the VmCalloutPosition object.
    * @param prePowerOn
    *           The VM's boot position, true if before power on step, false otherwise.
    * @return VmCalloutPosition with the given prePowerOn.
    */
   public VmCalloutPosition prePowerOn(boolean prePowerOn) {
      setPrePowerOn(prePowerOn);
      return this;
   }

   /**
    * Get the prePowerOn.
    * @return The VmCalloutPosition's prePowerOn.
    */
   @Schema(
         description = "If true, the callout executes prior to the power-on step, otherwise it executes after the power-on step.",
         required = true
   )
   public boolean isPrePowerOn() {
      return prePowerOn;
   }

   /**
    * Set the prePowerOn.
    * @param prePowerOn
    *           The new VmCalloutPosition's prePowerOn.
    */
   public void setPrePowerOn(boolean prePowerOn) {
      this.prePowerOn = prePowerOn;
   }

   /**
    * Set the index of the VmCalloutPosition object.
    * @param index
    *           The zero-based index of the Callout at its position.
    * @return VmCalloutPosition with the given index.
    */
   public VmCalloutPosition index(int index) {
      setIndex(index);
      return this;
   }

   /**
    * Get the index.
    * @return The VmCalloutPosition's index.
    */
   @Schema(
         description = "The zero-based index of the Callout relative to other Callouts"
               + "at the same position. If there is more than one Callout at a position,"
               + "then they will be run starting with the Callout at index zero.",
         required = true
   )
   @Min(value = 0)
   public int getIndex() {
      return index;
   }

   /**
    * Set the index.
    * @param index
    *           The new VmCalloutPosition's index.
    */
   public void setIndex(int index) {
      this.index = index;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }

      VmCalloutPosition that = (VmCalloutPosition) obj;
      // vmId is compared null-safely and the primitives with ==, so two positions that both have a
      // null vmId and the same flag and index are equal.
      return Objects.equals(vmId, that.vmId) &&
         prePowerOn == that.prePowerOn &&
         index == that.index;
   }

   @Override
   public int hashCode() {
      // Uses the same three fields as equals, so equal positions hash alike.
      return Objects.hash(vmId, prePowerOn, index);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("VmCalloutPosition {");
      // Indentation comes from the vmomi StringUtil, while member formatting comes from the dr
      // StringUtils imported above.
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false)).append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("prePowerOn = ", prePowerOn), false))
         .append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("index = ", index), false));
      sb.append("\n}");
      return sb.toString();
   }
}
