/*
 * Carries a request to change time settings: a time zone string and a nested TimeSynchronization,
 * each set fluently or by setter. Neither field is required, and @Valid on the synchronization
 * getter makes bean validation descend into the nested object when present. equals, hashCode and
 * toString combine both fields, relying on TimeSynchronization's own versions for the nested part.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * Time settings update spec
 */
@Schema(description = "Time settings update spec")
public class UpdateTimeSettingsSpec implements DrData {

    public UpdateTimeSettingsSpec() {
        super();
    }

    /**
     * Plain string with no format check in this class; null means no zone was given.
     */
    private String zone = null;

    /**
     * Set zone
     * @param zone Zone
     * @return UpdateTimeSettingsSpec
     */
    public UpdateTimeSettingsSpec zone(String zone) {
        this.zone = zone;
        return this;
    }

    /**
     * Get Zone
     * @return String
     */
    @Schema(description = "Current time zone")
    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Held by reference, so changing the TimeSynchronization after passing it in, for example
     * adding an NTP server, also changes this spec and its hashCode.
     */
    private TimeSynchronization synchronization = null;

    /**
     * Set synchronization
     * @param synchronization Synchronization
     * @return UpdateTimeSettingsSpec
     */
    public UpdateTimeSettingsSpec synchronization(TimeSynchronization synchronization) {
        this.synchronization = synchronization;
        return this;
    }

    /**
     * Get synchronization
     * @return TimeSynchronization
     */
    @Valid
    public TimeSynchronization getSynchronization() {
        return synchronization;
    }

    public void setSynchronization(TimeSynchronization synchronization) {
        this.synchronization = synchronization;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateTimeSettingsSpec updateTimeSettingsSpec = (UpdateTimeSettingsSpec) o;
        // The nested part is compared through TimeSynchronization.equals, meaning mode and NTP
        // server list; two specs with null zone and null synchronization are equal.
        return Objects.equals(this.zone, updateTimeSettingsSpec.zone)
                && Objects.equals(this.synchronization, updateTimeSettingsSpec.synchronization);
    }

    @Override
    public int hashCode() {
        return Objects.hash(zone, synchronization);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateTimeSettingsSpec {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("zone = ", zone), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("synchronization = ", synchronization), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
