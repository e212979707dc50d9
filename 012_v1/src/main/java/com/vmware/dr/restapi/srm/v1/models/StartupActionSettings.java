/*
 * Holds two power-on timings for a VM during recovery: the longest wait for a VM Tools heartbeat,
 * and the fixed delay before later steps and dependent VMs go ahead. Both are boxed, so a new
 * object holds null for each, which the SRM server reads as its default. The fluent methods forward
 * to the setters and return this. equals, hashCode and toString use only these two values.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Objects;

/**
 * Recovery settings related to power-on of a VM
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Recovery settings related to power-on of a VM")
public class StartupActionSettings extends AbstractDrModel {
    /**
     * Configure the maximum timeout for VM Tools to respond with heartbeat. Recovery will continue once a heartbeat is heard, otherwise the recovery of the workload will fail.<p>The value is in seconds. If not set,the application default value is used. If set to 0 (zero), recovery will not wait for VM Tools and will proceed immediately (use <code>delayBeforePowerOnStepsAndDependentVmsSeconds</code> to add a fixed time delay).
     **/
    private Integer powerOnVMToolsTimeoutSeconds;
    /**
     * Configure the fixed time delay after power-on operations for this workload. After VM Tools responds with a heartbeat the subsequent steps of the recovery of the VM are delayed for the specified amount of time. This delay is intended to give the application hosted by the VM time to finish it's startup cycle.<p> The value is in seconds. If not set, the application default value is used. If set to 0 (zero), no delay will be introduced.
     **/
    private Integer delayBeforePowerOnStepsAndDependentVmsSeconds;
    
    /**
     * Delegates to the setter and then returns this, so a check added to
     * setPowerOnVMToolsTimeoutSeconds also covers chained calls.
     */
    public StartupActionSettings powerOnVMToolsTimeoutSeconds(Integer powerOnVMToolsTimeoutSeconds) {
        setPowerOnVMToolsTimeoutSeconds(powerOnVMToolsTimeoutSeconds);
        return this;
    }
    
    /**
     * Configure the maximum timeout for VM Tools to respond with heartbeat. Recovery will continue once a heartbeat is heard, otherwise the recovery of the workload will fail.<p>The value is in seconds. If not set,the application default value is used. If set to 0 (zero), recovery will not wait for VM Tools and will proceed immediately (use <code>delayBeforePowerOnStepsAndDependentVmsSeconds</code> to add a fixed time delay).
     * minimum: 0
     * maximum: 3599
     * @return powerOnVMToolsTimeoutSeconds
     **/
    @javax.validation.constraints.Min(0)
@javax.validation.constraints.Max(3599)
@io.swagger.v3.oas.annotations.media.Schema(required=false, description = "Configure the maximum timeout for VM Tools to respond with heartbeat. Recovery will continue once a heartbeat is heard, otherwise the recovery of the workload will fail.<p>The value is in seconds. If not set,the application default value is used. If set to 0 (zero), recovery will not wait for VM Tools and will proceed immediately (use <code>delayBeforePowerOnStepsAndDependentVmsSeconds</code> to add a fixed time delay).", minimum = "0", maximum = "3599")
    public Integer getPowerOnVMToolsTimeoutSeconds() {
        return powerOnVMToolsTimeoutSeconds;
    }
    /**
     * Stores any value, including null, negatives or 5000. The 0 to 3599 bounds on the getter
     * apply only when a Bean Validation validator checks the object. 3599 is the largest value
     * allowed, one second short of an hour.
     */
    public void setPowerOnVMToolsTimeoutSeconds(Integer powerOnVMToolsTimeoutSeconds) {
        this.powerOnVMToolsTimeoutSeconds = powerOnVMToolsTimeoutSeconds;
    }

    
    /**
     * Chaining form: new
     * StartupActionSettings().powerOnVMToolsTimeoutSeconds(300).delayBeforePowerOnStepsAndDependentVmsSeconds(0)
     * yields an object holding 300 and 0.
     */
    public StartupActionSettings delayBeforePowerOnStepsAndDependentVmsSeconds(Integer delayBeforePowerOnStepsAndDependentVmsSeconds) {
        setDelayBeforePowerOnStepsAndDependentVmsSeconds(delayBeforePowerOnStepsAndDependentVmsSeconds);
        return this;
    }
    
    /**
     * Configure the fixed time delay after power-on operations for this workload. After VM Tools responds with a heartbeat the subsequent steps of the recovery of the VM are delayed for the specified amount of time. This delay is intended to give the application hosted by the VM time to finish it's startup cycle.<p> The value is in seconds. If not set, the application default value is used. If set to 0 (zero), no delay will be introduced.
     * minimum: 0
     * maximum: 3599
     * @return delayBeforePowerOnStepsAndDependentVmsSeconds
     **/
    @javax.validation.constraints.Min(0)
@javax.validation.constraints.Max(3599)
@io.swagger.v3.oas.annotations.media.Schema(required=false, description = "Configure the fixed time delay after power-on operations for this workload. After VM Tools responds with a heartbeat the subsequent steps of the recovery of the VM are delayed for the specified amount of time. This delay is intended to give the application hosted by the VM time to finish it's startup cycle.<p> The value is in seconds. If not set, the application default value is used. If set to 0 (zero), no delay will be introduced.", minimum = "0", maximum = "3599")
    public Integer getDelayBeforePowerOnStepsAndDependentVmsSeconds() {
        return delayBeforePowerOnStepsAndDependentVmsSeconds;
    }
    /**
     * Same unchecked assignment as the timeout setter. With a 30-second heartbeat timeout and a
     * 60-second delay, both values are kept, and neither limits the other here.
     */
    public void setDelayBeforePowerOnStepsAndDependentVmsSeconds(Integer delayBeforePowerOnStepsAndDependentVmsSeconds) {
        this.delayBeforePowerOnStepsAndDependentVmsSeconds = delayBeforePowerOnStepsAndDependentVmsSeconds;
    }

    
    /**
     * Compares the two values with Objects.equals, so two nulls are equal. Because the class must
     * match exactly, a subclass instance holding the same numbers is not equal.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		StartupActionSettings startupActionSettings = (StartupActionSettings)o;
		return
				Objects.equals(powerOnVMToolsTimeoutSeconds, startupActionSettings.powerOnVMToolsTimeoutSeconds) &&
				Objects.equals(delayBeforePowerOnStepsAndDependentVmsSeconds, startupActionSettings.delayBeforePowerOnStepsAndDependentVmsSeconds);	
			}

    /**
     * Hash built from the same two values equals compares, so every instance holding (300, 0)
     * hashes the same.
     */
    @java.lang.Override
	public int hashCode() {
		return Objects.hash(powerOnVMToolsTimeoutSeconds, delayBeforePowerOnStepsAndDependentVmsSeconds);
	}
    
    /**
     * Prints the timeout first and then the delay, each on its own indented line with a comma
     * between them.
     */
    @java.lang.Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("StartupActionSettings {");
		
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("powerOnVMToolsTimeoutSeconds = ", powerOnVMToolsTimeoutSeconds), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("delayBeforePowerOnStepsAndDependentVmsSeconds = ", delayBeforePowerOnStepsAndDependentVmsSeconds), false));
        
		sb.append("\n}");
		return sb.toString();
    }
}
