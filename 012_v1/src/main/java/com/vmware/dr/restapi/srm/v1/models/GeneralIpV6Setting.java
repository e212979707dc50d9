/*
 * IPv6 form of BaseGeneralIpSettings. The address getters are overridden to attach the IpV6Address
 * constraint and IPv6 Schema text, and a subnet prefix length is added. validate extends the
 * parent's checks: once the inherited validation passes, a STATIC setting with a blank IP address
 * is rejected with a bad-request error.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.apache.commons.lang3.StringUtils;

/**
 * IPv6 Settings.
 *
 */

public class GeneralIpV6Setting extends BaseGeneralIpSettings implements DrData {
    /**
     * This is a primitive int, so an unset prefix reads as 0. The 0 to 128 range is declared on
     * the getter through Min and Max, so a bean validator enforces it; the setter stores any
     * value.
     */
    private int subnetPrefixLength;

    /**
     * IPv6 address.
     *
     * @return ipAddress
     **/
    @Override
    @IpV6Address
    @Schema(
        description = "IPv6 address",
        example = "fdda:5cc1:23:4::1f"
    )
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Default gateway IPv6 address.
     *
     * @return defaultGateway
     **/
    @Override
    @IpV6Address
    @Schema(
            description = "Default gateway IPv6 address. Applicable only for STATIC IP address assignment."
    )
    public String getDefaultGateway() {
        return defaultGateway;
    }

    /**
     * Alternate gateway IPv6 address.
     *
     * @return alternateGateway
     **/
    @Override
    @IpV6Address
    @Schema(
            description = "Alternate gateway IPv6 address. Applicable only for static IP address assignment."
    )
    public String getAlternateGateway() {
        return alternateGateway;
    }

    /**
     * The Integer argument is unboxed when it is passed to setSubnetPrefixLength, so a null
     * argument throws NullPointerException.
     */
    public GeneralIpV6Setting subnetPrefixLength(Integer subnetPrefixLength) {
        setSubnetPrefixLength(subnetPrefixLength);
        return this;
    }

    /**
     * Prefix length for the IP subnet.
     *
     * @return subnetPrefixLength
     **/
    @Min(0)
    @Max(128)
    @Schema(
            description = "Prefix length for the IP subnet.", minimum = "0", maximum = "128"
    )
    public int getSubnetPrefixLength() {
        return subnetPrefixLength;
    }

    public void setSubnetPrefixLength(int subnetPrefixLength) {
        this.subnetPrefixLength = subnetPrefixLength;
    }

    @Override
    public void validate() {
        // Parent validation runs first, so its failures are thrown before the IPv6 address check
        // is reached.
        super.validate();
        validate(ipAddress, type);
    }

    /**
     * commons-lang3 isBlank treats null, "" and whitespace-only strings alike: type STATIC with
     * ipAddress "  " throws, while a blank address with any other type passes.
     */
    private void validate(String ipAddress, IpType type) {
        if (type == IpType.STATIC &&
                StringUtils.isBlank(ipAddress)) {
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
        GeneralIpV6Setting that = (GeneralIpV6Setting) o;
        // Objects.equals boxes the two ints, so a prefix of 64 matches 64 but not 48, and the
        // inherited fields must also match through super.equals.
        return Objects.equals(this.subnetPrefixLength, that.subnetPrefixLength) && super.equals(that);
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder(
            "GeneralIpV6Setting {");
        // The name is fully qualified because the commons-lang3 StringUtils import holds the
        // simple name in this file.
        sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("subnetPrefixLength = ",
                subnetPrefixLength), false));
        sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
