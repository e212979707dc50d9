/*
 * Holds time synchronization settings as a mode value and a list of NTP server strings, each set
 * through a fluent method that returns this or a plain setter. equals, hashCode and toString use
 * just these two fields, so two objects match when the mode and the list contents match.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Time synchronization settings
 */
@Schema(description = "Time synchronization settings")
public class TimeSynchronization extends AbstractDrModel {

    public TimeSynchronization() {
        super();
    }

    /**
     *      mode:   * `DISABLED` - Time synchronization is disabled   * `NTP` -
     *      NTP-based time synchronization   * `HOST` - VMware Tool-based time
     *      synchronization
     */
    @Schema(description = " mode:   * `DISABLED` - Time synchronization is disabled   * `NTP` - NTP-based time synchronization   * `HOST` - VMware Tool-based time synchronization ")
    public enum ModeEnum {

        DISABLED("DISABLED"),
        NTP("NTP"),
        HOST("HOST");

        private final String value;

        ModeEnum(String value) {
            this.value = value;
        }

        /**
         * Matches case-sensitively against the stored string, so fromValue("NTP") gives NTP but
         * fromValue("ntp") or fromValue(null) gives null; unknown input yields null rather than an
         * exception.
         */
        public static ModeEnum fromValue(String value) {
            for (ModeEnum b : ModeEnum.values()) {
                if (String.valueOf(b.value).equals(value)) {
                    return b;
                }
            }
            return null;
        }

    }

    private ModeEnum mode = null;

    /**
     * Set mode
     * @param mode Mode
     * @return TimeSynchronization
     */
    public TimeSynchronization mode(ModeEnum mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Get mode
     * @return ModeEnum
     */
    public ModeEnum getMode() {
        return mode;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    /**
     * Null until set or until the first addNtpServersItem call; a list passed to ntpServers or
     * setNtpServers is stored by reference.
     */
    private List<String> ntpServers = null;

    /**
     * Set ntpServers
     * @param ntpServers NTP Servers
     * @return TimeSynchronization
     */
    public TimeSynchronization ntpServers(List<String> ntpServers) {
        this.ntpServers = ntpServers;
        return this;
    }

    /**
     * Add a ntpServer
     * @param ntpServersItem NTPServersItem
     * @return TimeSynchronization
     */
    public TimeSynchronization addNtpServersItem(String ntpServersItem) {
        // Creates an ArrayList lazily on the first add; if a list was set earlier, the item goes
        // into that same list, which then also changes for whoever passed it in.
        if (this.ntpServers == null) {
            this.ntpServers = new ArrayList<String>();
        }
        this.ntpServers.add(ntpServersItem);
        return this;
    }

    /**
     * Get ntpServers
     * @return List
     */
    @Schema(description = "NTP servers")
    public List<String> getNtpServers() {
        return ntpServers;
    }

    public void setNtpServers(List<String> ntpServers) {
        this.ntpServers = ntpServers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass() rather than instanceof means a subclass instance never equals a
        // TimeSynchronization; super.equals is not called, so only mode and ntpServers decide
        // equality.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimeSynchronization timeSynchronization = (TimeSynchronization) o;
        return Objects.equals(this.mode, timeSynchronization.mode)
                && Objects.equals(this.ntpServers, timeSynchronization.ntpServers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, ntpServers);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TimeSynchronization {");
        // Each member is rendered on its own indented line through StringUtils, with a comma after
        // every member but the last and the closing brace on a new line.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mode = ", mode), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ntpServers = ", ntpServers), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
