/*
 * Describes one network adapter by its device ID together with two optional IP settings blocks, as
 * laid out in the schema description. It extends AbstractDrModel. validate first runs the
 * inherited checks, then descends into whichever IP settings blocks are present. The @Valid
 * markers on the two getters let bean validation cascade into the same nested objects. Equality
 * and hashing cover only the three fields declared here.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@Schema(
        description = "Contains information about IP settings for each NIC." +
                "<ul>" +
                "<li>" +
                "<code>primary_ip_settings</code> contains information required to customize the network adapters " +
                "on the virtual machine when migrating back to the source vCenter Server" +
                "</li>" +
                "<li>" +
                "<code>secondary_ip_settings</code> contains information required to customize the network adapters " +
                "on the virtual machine when migrating to a new vCenter Server" +
                "</li>" +
                "</ul>"
)
public class NicSettings extends AbstractDrModel {

    /**
     * Primitive int, so an adapter built without a deviceId reports 0, and that cannot be told
     * apart from an explicit ID of 0.
     */
    private int deviceId;

    /**
     * Null means no IP settings were supplied for this direction, and both validate and equals
     * accept that.
     */
    private IpSettings primaryIpSettings = null;

    private IpSettings secondaryIpSettings = null;

    public NicSettings deviceId(int deviceId) {
        setDeviceId(deviceId);
        return this;
    }

    /**
     * The ID of the NIC.
     *
     * @return deviceId
     */
    @Schema(
            description = "The ID of the NIC."
    )
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public NicSettings primaryIpSettings(IpSettings primaryIpSettings) {
        setPrimaryIpSettings(primaryIpSettings);
        return this;
    }

    /**
     * Get primaryIpSettings
     *
     * @return primaryIpSettings
     */
    @Valid
    public IpSettings getPrimaryIpSettings() {
        return primaryIpSettings;
    }

    public void setPrimaryIpSettings(IpSettings primaryIpSettings) {
        this.primaryIpSettings = primaryIpSettings;
    }

    public NicSettings secondaryIpSettings(IpSettings secondaryIpSettings) {
        setSecondaryIpSettings(secondaryIpSettings);
        return this;
    }

    /**
     * Get secondaryIpSettings
     *
     * @return secondaryIpSettings
     */
    @Valid
    public IpSettings getSecondaryIpSettings() {
        return secondaryIpSettings;
    }

    public void setSecondaryIpSettings(IpSettings secondaryIpSettings) {
        this.secondaryIpSettings = secondaryIpSettings;
    }

    @Override
    public void validate() {
        // Inherited checks run first, so the base model is examined before any nested IP settings.
        super.validate();
        // Nested IP settings are validated only when present.
        if (primaryIpSettings != null) {
            // For example, a NIC with deviceId 4000 and only primary settings runs super.validate
            // and then primaryIpSettings.validate, skipping the secondary block entirely.
            primaryIpSettings.validate();
        }
        if (secondaryIpSettings != null) {
            secondaryIpSettings.validate();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NicSettings that = (NicSettings) o;
        // deviceId compares as a plain int, while the IP settings compare null-safely, so two NICs
        // with the same ID and both settings unset are equal.
        return deviceId == that.deviceId &&
                Objects.equals(primaryIpSettings, that.primaryIpSettings) &&
                Objects.equals(secondaryIpSettings, that.secondaryIpSettings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, primaryIpSettings, secondaryIpSettings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NicSettings {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceId = ", deviceId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("primaryIpSettings = ", primaryIpSettings), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("secondaryIpSettings = ", secondaryIpSettings), false));
        sb.append("\n}");
        return sb.toString();
    }
}
