/*
 * Describes IPv4 settings: an assignment mode plus address, default gateway and CIDR prefix, which
 * the schema says are not needed in DHCP mode. Only the mode is required, through @NotNull. The
 * address fields carry @IpV4Address, and the prefix is bounded to 8 through 31. The nested
 * AssignmentModeEnum maps wire strings to constants and falls back to UNCONFIGURED for any text it
 * does not match.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Schema(description = "IPv4 settings")
public class Ipv4Info extends AbstractDrModel {

    private String address = null;

    private String defaultGateway = null;

    public enum AssignmentModeEnum {
        DHCP("DHCP"),

        /**
         * The constant is named STATIC but its stored value is "STATICMODE"; getValue and
         * fromValue work with that value, not with the constant name.
         */
        STATIC("STATICMODE"),

        UNCONFIGURED("UNCONFIGURED");

        private final String value;

        AssignmentModeEnum(String value) {
            this.value = value;
        }

        /**
         * Compares text exactly with each constant's value. "DHCP" gives DHCP and "STATICMODE"
         * gives STATIC, while "STATIC", null or any other text gives UNCONFIGURED, so callers
         * never get null back.
         */
        public static AssignmentModeEnum fromValue(String text) {
            for (AssignmentModeEnum b : AssignmentModeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return UNCONFIGURED;
        }

        /**
         * Returns the stored string, which differs from name() only for STATIC.
         */
        public String getValue() {
            return value;
        }
    }

    private AssignmentModeEnum assignmentMode = null;

    private Integer prefix = null;

    public Ipv4Info address(String address) {
        this.address = address;
        return this;
    }

    @Schema(example = "10.20.80.191", description = "IPv4 address, for example, \"10.20.80.191\". Value not needed when DHCP mode.")
    @IpV4Address
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Ipv4Info defaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
        return this;
    }

    @Schema(description = "IPv4 address of the default gateway. Value not needed when DHCP mode.")
    @IpV4Address
    public String getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public Ipv4Info assignmentMode(AssignmentModeEnum assignmentMode) {
        this.assignmentMode = assignmentMode;
        return this;
    }

    @Schema(required = true, description = "Address assignment mode: <br /> * DCHP - IPv4 address is automatically assigned by a DHCP server. <br /> * STATIC - IPv4 address is static. <br /> * UNCONFIGURED - The IPv4 protocol is not configured. <br /> ")
    @NotNull
    public AssignmentModeEnum getAssignmentMode() {
        return assignmentMode;
    }

    public void setAssignmentMode(AssignmentModeEnum assignmentMode) {
        this.assignmentMode = assignmentMode;
    }

    public Ipv4Info prefix(Integer prefix) {
        this.prefix = prefix;
        return this;
    }

    @Schema(description = "IPv4 CIDR prefix, for example , 24.> See http://netmask-reference.example/cidr.html for netmask-to-prefix conversion. Value not needed when DHCP mode.")
    @Min(8)
    @Max(31)
    public Integer getPrefix() {
        return prefix;
    }

    public void setPrefix(Integer prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Ipv4Info ipv4Info = (Ipv4Info) o;
        // Compares all four fields; because getClass() must match, an instance of any subclass
        // never equals a plain Ipv4Info.
        return Objects.equals(this.address, ipv4Info.address) && Objects.equals(this.defaultGateway,
                ipv4Info.defaultGateway) && Objects.equals(this.assignmentMode, ipv4Info.assignmentMode) && Objects.equals(
                this.prefix, ipv4Info.prefix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, defaultGateway, assignmentMode, prefix);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("Ipv4Info {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("address = ", address), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("assignmentMode = ", assignmentMode), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("prefix = ", prefix), false));

        sb.append("\n}");
        return sb.toString();
    }
}
