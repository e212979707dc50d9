/*
 * Holds the IPv6 form of the general IP settings. It re-declares the inherited address and gateway
 * getters to attach IPv6 annotations, and it stores the subnet as a prefix length instead of a
 * mask. It also extends the inherited validate step: the base checks run first, then a non-blank
 * address is required when the inherited type is STATIC, and a failure is reported as a
 * bad-request exception.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.apache.commons.lang3.StringUtils;

@Schema(nullable = true)
public class GeneralIpV6Setting extends BaseGeneralIpSettings implements DrData {
    private int subnetPrefixLength;

    @IpV6Address
    @Override
    @Schema(description = "IPv6 address", example = "fdda:5cc1:23:4::1f")
    public String getIpAddress() {
        return ipAddress;
    }

    @IpV6Address
    @Override
    @Schema(description = "Default gateway IPv6 address. Applicable only for STATIC IP address assignment.",  nullable = true)
    public String getDefaultGateway() {
        return defaultGateway;
    }

    @IpV6Address
    @Override
    @Schema(description = "Alternate gateway IPv6 address. Applicable only for static IP address assignment.", nullable = true)
    public String getAlternateGateway() {
        return alternateGateway;
    }

    /**
     * Takes a boxed Integer while the setter takes int, so passing null fails with
     * NullPointerException during unboxing.
     */
    public GeneralIpV6Setting subnetPrefixLength(Integer subnetPrefixLength) {
        this.setSubnetPrefixLength(subnetPrefixLength);
        return this;
    }

    /**
     * Prefix length for the IP subnet.
     * 
     * @return subnetPrefixLength
     **/
    @Min(0)
    @Max(128)

    @Schema(minimum = "0", maximum = "128", description = "Prefix length for the IP subnet.")
    public int getSubnetPrefixLength() {
        return subnetPrefixLength;
    }

    public void setSubnetPrefixLength(int subnetPrefixLength) {
        this.subnetPrefixLength = subnetPrefixLength;
    }

    /**
     * Order matters here: the base checks run before the STATIC address check, so a failure in the
     * base checks is thrown first.
     */
    @Override
    public void validate() {
        super.validate();
        validate(ipAddress, type);
    }

    private void validate(String ipAddress, IpType type) {
        // Only STATIC assignment needs an address, so for any other type a blank or null address
        // passes. This StringUtils is the commons-lang3 one, which treats whitespace-only text as
        // blank, so "  " combined with STATIC throws.
        if (type == IpType.STATIC && StringUtils.isBlank(ipAddress)) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_IPV6_ADDRESS);
        }
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        GeneralIpV6Setting that = (GeneralIpV6Setting)o;
        return Objects.equals(this.subnetPrefixLength, that.subnetPrefixLength)
                && super.equals(that);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("GeneralIpV6Setting {");

        sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("subnetPrefixLength = ",
                        subnetPrefixLength),
                false));
        sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n" + "super = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
