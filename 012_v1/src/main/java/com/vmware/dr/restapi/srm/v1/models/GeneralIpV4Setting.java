/*
 * IPv4 form of BaseGeneralIpSettings. It overrides the three address getters only to attach the
 * IpV4Address constraint and IPv4-specific Schema text, and they still return the inherited fields
 * unchanged. It also adds a subnet mask. Equality and hashing combine subnetMask with the parent's
 * equals and hashCode.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * IPV4 Settings.
 *
 */

public class GeneralIpV4Setting extends BaseGeneralIpSettings implements DrData {
    /**
     * Null until set; its required flag and its IpV4Address check are annotations on the getter,
     * so they take effect only where a validator reads those annotations.
     */
    private String subnetMask = null;

    /**
     * IP address.
     *
     * @return ipAddress
     **/
    @Override
    @IpV4Address
    @Schema(
            description = "IP address"
    )
    public String getIpAddress() {
        // Returns the field inherited from BaseGeneralIpSettings; the override carries the IPv4
        // annotations for this subclass.
        return ipAddress;
    }

    /**
     * Default gateway address.
     *
     * @return defaultGateway
     **/
    @Override
    @IpV4Address
    @Schema(
            description = "Default gateway address. Applicable only for static IP address assignment."
    )
    public String getDefaultGateway() {
        return defaultGateway;
    }

    /**
     * Alternate gateway address.
     *
     * @return alternateGateway
     **/
    @Override
    @IpV4Address
    @Schema(
            description = "Alternate gateway address. Applicable only for static IP address assignment."
    )
    public String getAlternateGateway() {
        return alternateGateway;
    }

    /**
     * Routes through setSubnetMask, so the fluent path and the setter path write the field the
     * same way.
     */
    public GeneralIpV4Setting subnetMask(String subnetMask) {
        setSubnetMask(subnetMask);
        return this;
    }

    /**
     * Subnet mask for this IP setting.
     *
     * @return subnetMask
     **/
    @IpV4Address
    @Schema(
            example = "255.255.255.0",
            description = "Subnet mask for this IP setting.",
            required = true
    )
    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GeneralIpV4Setting ipV4Setting = (GeneralIpV4Setting) o;
        // subnetMask is compared first, so super.equals is reached only when the masks match; the
        // getClass check above already keeps an IPv6 setting from equalling an IPv4 one.
        return Objects.equals(this.subnetMask, ipV4Setting.subnetMask) && super.equals(ipV4Setting);
    }

    @Override
    public int hashCode() {
        // Combines the mask with the parent's hash, covering the same state that equals compares.
        return Objects.hash(subnetMask, super.hashCode());
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder("GeneralIpV4Setting {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("subnetMask = ",
                subnetMask), false));
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
