/*
 * Holds the IP settings for one NIC, keyed by an integer device id, with optional primary and
 * secondary IpSettings. Each property has a getter, a setter and a chaining method that goes
 * through the setter. validate runs the superclass check and then the check of each IpSettings
 * that is present, so absent settings are skipped rather than rejected. equals and hashCode cover
 * all three fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@Schema(
        description = "Contains information about IP settings for each NIC.<ul><li><code>primary_ip_settings</code> contains information required to customize the network adapters on the virtual machine when migrating back to the source vCenter Server</li><li><code>secondary_ip_settings</code> contains information required to customize the network adapters on the virtual machine when migrating to a new vCenter Server</li></ul>"
)
public class NicSettings extends AbstractDrModel {

    /**
     * This is a primitive int, so it defaults to 0 rather than null, and an unset id cannot be
     * told apart from device 0.
     */
    private int deviceId; 
    private IpSettings primaryIpSettings = null;
    private IpSettings secondaryIpSettings = null;

    /** The ID of the NIC */
    @Schema(description = "The ID of the NIC.")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Calls the setter instead of assigning the field, so any change made to setDeviceId also
     * applies to chained calls.
     */
    public NicSettings deviceId(int deviceId) {
        setDeviceId(deviceId);
        return this;
    }

    /** IpSettings required to customize the network adapters on the virtual machine when migrating back to the source vCenter Server */
    @Valid
    public IpSettings getPrimaryIpSettings() {
        return primaryIpSettings;
    }

    public void setPrimaryIpSettings(IpSettings primaryIpSettings) {
        this.primaryIpSettings = primaryIpSettings;
    }

    public NicSettings primaryIpSettings(IpSettings primaryIpSettings) {
        setPrimaryIpSettings(primaryIpSettings);
        return this;
    }

    /** IpSettings required to customize the network adapters on the virtual machine when migrating to a new vCenter Server */
    @Valid
    public IpSettings getSecondaryIpSettings() {
        return secondaryIpSettings;
    }

    public void setSecondaryIpSettings(IpSettings secondaryIpSettings) {
        this.secondaryIpSettings = secondaryIpSettings;
    }

    public NicSettings secondaryIpSettings(IpSettings secondaryIpSettings) {
        setSecondaryIpSettings(secondaryIpSettings);
        return this;
    }

    /**
     * The superclass validation runs first, so if it throws, neither IpSettings is checked.
     */
    @Override
    public void validate() {
        super.validate();

        // Null settings are allowed: a NIC with only primaryIpSettings validates that one and
        // skips the secondary.
        if (primaryIpSettings != null) {
            primaryIpSettings.validate();
        }
        if (secondaryIpSettings != null) {
            secondaryIpSettings.validate();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NicSettings that = (NicSettings)o;
        // deviceId is a primitive and is compared with ==, while the two settings use
        // Objects.equals, so two null settings count as equal.
        return this.deviceId == that.deviceId
            && Objects.equals(this.primaryIpSettings, that.primaryIpSettings)
            && Objects.equals(this.secondaryIpSettings, that.secondaryIpSettings);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes deviceId into an Integer and uses the same three fields as equals.
        return Objects.hash(deviceId, primaryIpSettings, secondaryIpSettings);
    }

    /**
     * The closing newline is the char '\n', but the expression is already a String at that point,
     * so concatenation still appends a newline.
     */
    @Override
    public String toString() {
        return "NicSettings {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceId = ", deviceId), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryIpSettings = ", primaryIpSettings), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryIpSettings = ", secondaryIpSettings), false) +
        '\n' + "}";
    }
}
