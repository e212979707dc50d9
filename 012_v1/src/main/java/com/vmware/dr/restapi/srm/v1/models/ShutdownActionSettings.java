/*
 * Carries two guest-shutdown settings for a VM during recovery: whether to skip the guest
 * shutdown, and how many seconds to wait before forcing power off. Both are primitives, so a new
 * object holds false and 0. The fluent methods forward to the setters, so a rule added to a setter
 * also applies to chained calls. equals, hashCode and toString use only these two fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Objects;

/**
 * Recovery settings related to power off of a VM.
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Recovery settings related to power off of a VM.")
public class ShutdownActionSettings extends AbstractDrModel {
    /**
     * Configure the shutdown behavior for this workload during real recovery to not attempt a guest shutdown, even if VMware Tools is enabled.<p>If this value is false and VMware Tools is installed, the workload is issued a guest shutdown during recovery. If this value is true or VMware Tools is not installed, the workload is powered off.
     **/
    private boolean skipShutdownGuest;
    /**
     * Configure the timeout for guest shutdown operations for this VM. After guest shutdown, wait for the specified number of seconds before forcibly powering off the VM. This delay is intended to give the application hosted by the VM time to finish gracefully shutting down.<p>The value is in seconds. If not set, the application default value is used.
     **/
    private int timeoutSeconds;
    
    /**
     * Goes through setSkipShutdownGuest rather than the field, then returns this for chaining.
     */
    public ShutdownActionSettings skipShutdownGuest(boolean skipShutdownGuest) {
        setSkipShutdownGuest(skipShutdownGuest);
        return this;
    }
    
    /**
     * Configure the shutdown behavior for this workload during real recovery to not attempt a guest shutdown, even if VMware Tools is enabled.<p>If this value is false and VMware Tools is installed, the workload is issued a guest shutdown during recovery. If this value is true or VMware Tools is not installed, the workload is powered off.
     * @return skipShutdownGuest
     **/
    @io.swagger.v3.oas.annotations.media.Schema(description = "Configure the shutdown behavior for this workload during real recovery to not attempt a guest shutdown, even if VMware Tools is enabled.<p>If this value is false and VMware Tools is installed, the workload is issued a guest shutdown during recovery. If this value is true or VMware Tools is not installed, the workload is powered off.")
    public boolean isSkipShutdownGuest() {
        return skipShutdownGuest;
    }
    /**
     * Plain assignment with no checks; the fluent skipShutdownGuest method relies on it.
     */
    public void setSkipShutdownGuest(boolean skipShutdownGuest) {
        this.skipShutdownGuest = skipShutdownGuest;
    }

    
    /**
     * Chaining form; new ShutdownActionSettings().skipShutdownGuest(false).timeoutSeconds(120)
     * yields an object holding false and 120.
     */
    public ShutdownActionSettings timeoutSeconds(int timeoutSeconds) {
        setTimeoutSeconds(timeoutSeconds);
        return this;
    }
    
    /**
     * Configure the timeout for guest shutdown operations for this VM. After guest shutdown, wait for the specified number of seconds before forcibly powering off the VM. This delay is intended to give the application hosted by the VM time to finish gracefully shutting down.<p>The value is in seconds. If not set, the application default value is used.
     * minimum: 0
     * maximum: 3599
     * @return timeoutSeconds
     **/
    @javax.validation.constraints.Min(0)
@javax.validation.constraints.Max(3599)
@io.swagger.v3.oas.annotations.media.Schema(required=true, description = "Configure the timeout for guest shutdown operations for this VM. After guest shutdown, wait for the specified number of seconds before forcibly powering off the VM. This delay is intended to give the application hosted by the VM time to finish gracefully shutting down.<p>The value is in seconds. If not set, the application default value is used.", minimum = "0", maximum = "3599")
    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
    /**
     * Stores any int. The 0 to 3599 range on the getter is checked only when a Bean Validation
     * validator inspects the object, so 4000 is kept here as given. 3599 seconds is one second
     * short of an hour.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }


    /**
     * Objects.equals boxes the boolean and int, which amounts to comparing values: (true, 30)
     * equals (true, 30) but not (true, 0).
     */
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShutdownActionSettings shutdownActionSettings = (ShutdownActionSettings)o;
		return
				Objects.equals(skipShutdownGuest, shutdownActionSettings.skipShutdownGuest) &&
				Objects.equals(timeoutSeconds, shutdownActionSettings.timeoutSeconds);	
			}

    /**
     * Hashes the boxed values of the same two fields that equals compares, so equal settings hash
     * alike.
     */
    @java.lang.Override
	public int hashCode() {
		return Objects.hash(skipShutdownGuest, timeoutSeconds);
	}
    
    /**
     * Two indented lines, skipShutdownGuest then timeoutSeconds, with a comma after the first.
     */
    @java.lang.Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ShutdownActionSettings {");
		
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("skipShutdownGuest = ", skipShutdownGuest), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("timeoutSeconds = ", timeoutSeconds), false));
        
		sb.append("\n}");
		return sb.toString();
    }
}
