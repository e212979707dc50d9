/*
 * Holds two per-VM power-on timings in seconds: how long recovery waits for a VM Tools heartbeat,
 * and a fixed delay after power-on before later steps and dependent VMs. Both are boxed, so an
 * unset field reads as null, which the SRM server reads as its default, rather than 0. Bean
 * validation on the getters and the schema both limit each value to 0 through 3599. Fluent
 * methods call the setters and return this, and equals, hashCode and toString use both fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@Schema(description = "Recovery settings related to power-on of a VM")
public class StartupActionSettings extends AbstractDrModel {

    /**
     * A value of 0 means recovery proceeds without waiting for VM Tools; the upper bound of 3599
     * keeps the wait one second short of an hour.
     */
    private Integer powerOnVMToolsTimeoutSeconds;
    /**
     * Applied after the heartbeat is heard; 0 adds no delay, and the same range of 0 to 3599
     * applies.
     */
    private Integer delayBeforePowerOnStepsAndDependentVmsSeconds;

    public StartupActionSettings powerOnVMToolsTimeoutSeconds(Integer powerOnVMToolsTimeoutSeconds) {
        setPowerOnVMToolsTimeoutSeconds(powerOnVMToolsTimeoutSeconds);
        return this;
    }

    @Schema(description = "Configure the maximum timeout for VM Tools to respond with heartbeat. " +
            "Recovery will continue once a heartbeat is heard, otherwise the recovery of the workload will fail." +
            "<p>The value is in seconds. " +
            "If not set," +
            "the application default value is used. " +
            "If set to 0 (zero), recovery will not wait for VM Tools and will proceed immediately " +
            "(use <code>delayBeforePowerOnStepsAndDependentVmsSeconds</code> to add a fixed time delay).",
            minimum = "0",
            maximum = "3599")
    @Min(0)
    @Max(3599)
    public Integer getPowerOnVMToolsTimeoutSeconds() {
        return powerOnVMToolsTimeoutSeconds;
    }

    public void setPowerOnVMToolsTimeoutSeconds(Integer powerOnVMToolsTimeoutSeconds) {
        this.powerOnVMToolsTimeoutSeconds = powerOnVMToolsTimeoutSeconds;
    }

    public StartupActionSettings delayBeforePowerOnStepsAndDependentVmsSeconds(Integer delayBeforePowerOnStepsAndDependentVmsSeconds) {
        setDelayBeforePowerOnStepsAndDependentVmsSeconds(delayBeforePowerOnStepsAndDependentVmsSeconds);
        return this;
    }

    @Schema(description = "Configure the fixed time delay after power-on operations for this workload. " +
            "After VM Tools responds with a heartbeat the subsequent steps of the recovery of the VM are " +
            "delayed for the specified amount of time. " +
            "This delay is intended to give the application hosted by the VM time to finish it's startup cycle." +
            "<p> The value is in seconds. " +
            "If not set, the application default value is used. " +
            "If set to 0 (zero), no delay will be introduced.",
            minimum = "0",
            maximum = "3599")
    @Min(0)
    @Max(3599)
    public Integer getDelayBeforePowerOnStepsAndDependentVmsSeconds() {
        return delayBeforePowerOnStepsAndDependentVmsSeconds;
    }

    public void setDelayBeforePowerOnStepsAndDependentVmsSeconds(Integer delayBeforePowerOnStepsAndDependentVmsSeconds) {
        this.delayBeforePowerOnStepsAndDependentVmsSeconds = delayBeforePowerOnStepsAndDependentVmsSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StartupActionSettings startupActionSettings = (StartupActionSettings) o;
        // Objects.equals compares by value, and two nulls are equal.
        return Objects.equals(this.powerOnVMToolsTimeoutSeconds, startupActionSettings.powerOnVMToolsTimeoutSeconds) &&
                Objects.equals(this.delayBeforePowerOnStepsAndDependentVmsSeconds, startupActionSettings.delayBeforePowerOnStepsAndDependentVmsSeconds);
    }

    @Override
    public int hashCode() {
        // Settings with the same two values hash alike, in step with equals.
        return Objects.hash(powerOnVMToolsTimeoutSeconds, delayBeforePowerOnStepsAndDependentVmsSeconds);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StartupActionSettings {");
        // Each value goes on its own indented line; the first is followed by a comma and the last
        // by the closing brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("powerOnVMToolsTimeoutSeconds = ", powerOnVMToolsTimeoutSeconds), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("delayBeforePowerOnStepsAndDependentVmsSeconds = ",
                delayBeforePowerOnStepsAndDependentVmsSeconds), false));
        sb.append("\n}");
        return sb.toString();
    }

}
