/*
 * Recovery settings for powering off a workload: whether to skip the guest shutdown, and how long
 * to wait after it before a forced power-off. Each value has a getter, a setter and a chainable
 * fluent method that calls the setter. The range for the seconds exists only as annotations on the
 * getter, so it is checked when a Bean Validation pass runs over the object, not when the setter
 * is called. equals, hashCode and toString all use both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Details about shutdown action.
 */
@Schema(description = "Recovery settings related to power off of a VM.")
public class ShutdownActionSettings extends AbstractDrModel {

   /**
    * Primitive, so an absent value leaves it false, which means a guest shutdown is attempted when
    * the tools are present.
    */
   private boolean skipShutdownGuest;
   /**
    * Primitive int that holds 0 until it is set; the range the annotations accept is 0 to 3599
    * inclusive.
    */
   private int timeoutSeconds;

   /**
    * Configure the shutdown behavior for this workload during real recovery to not attempt a guest shutdown, even if VMware Tools is enabled.
    *
    * <p>If this value is false and VMware Tools is installed, the workload is issued a guest shutdown during recovery. If this value is true or VMware Tools is not installed, the workload is powered off.</p>
    *
    * @return skipShutdownGuest
   **/
   @Schema(description = "Configure the shutdown behavior for this workload during real recovery to "
         + "not attempt a guest shutdown, even if VMware Tools is enabled."
         + "<p>If this value is false and VMware Tools is installed, the workload is issued a guest shutdown during recovery. "
         + "If this value is true or VMware Tools is not installed, the workload is powered off.")
   public boolean isSkipShutdownGuest() {
      return skipShutdownGuest;
   }
   public void setSkipShutdownGuest(boolean skipShutdownGuest) {
      this.skipShutdownGuest = skipShutdownGuest;
   }

   public ShutdownActionSettings skipShutdownGuest(boolean skipShutdownGuest) {
      setSkipShutdownGuest(skipShutdownGuest);
      return this;
   }

   /**
    * Configure the timeout for guest shutdown operations for this VM. After guest shutdown, wait for the specified number of seconds before forcibly powering off the VM. This delay is intended to give the application hosted by the VM time to finish gracefully shutting down.
    *
    * <p>The value is in seconds. If not set, the application default value is used.</p>
    *
    * @return timeoutSeconds
   **/
   @Schema(description = "Configure the timeout for guest shutdown operations for this VM. "
         + "After guest shutdown, wait for the specified number of seconds before forcibly powering off the VM. "
         + "This delay is intended to give the application hosted by the VM time to finish gracefully shutting down."
         + "<p>The value is in seconds. If not set, the application default value is used.", required = true, minimum="0", maximum="3599")
   @Min(0) @Max(3599)
   public int getTimeoutSeconds() {
      return timeoutSeconds;
   }
   public void setTimeoutSeconds(int timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
   }
   /**
    * Chainable form that, like the setter, stores the value without a range check.
    */
   public ShutdownActionSettings timeoutSeconds(int timeoutSeconds) {
      setTimeoutSeconds(timeoutSeconds);
      return this;
   }

   /**
    * Return true if this object is equal to the indicated object.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ShutdownActionSettings shutdownActionSettings = (ShutdownActionSettings) o;
      // Both primitives are boxed for Objects.equals, so each comparison gives the same result as
      // ==.
      return Objects.equals(this.skipShutdownGuest, shutdownActionSettings.skipShutdownGuest)
             && Objects.equals(this.timeoutSeconds, shutdownActionSettings.timeoutSeconds);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, keeping the two consistent.
      return Objects.hash(skipShutdownGuest, timeoutSeconds);
   }

   @Override
   public String toString()  {

      StringBuilder sb = new StringBuilder();
      sb.append("ShutdownActionSettings {");
      // Two members are printed, with a comma after the first only.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("skipShutdownGuest = ", skipShutdownGuest), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("timeoutSeconds = ", timeoutSeconds), false));
      sb.append("\n}");
      return sb.toString();
   }
}
