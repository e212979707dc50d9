/*
 * Holds the IPv4 form of the general IP settings. It re-declares the inherited address and gateway
 * getters so that IPv4-specific validation and schema annotations attach to them, and it adds a
 * required subnet mask. Equality, hashing and the string form each combine the subnet mask with
 * the base class's own result, so both layers take part.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

@Schema(nullable = true)
public class GeneralIpV4Setting extends BaseGeneralIpSettings implements DrData {
    private String subnetMask = null;

    @NotNull
    @IpV4Address
    @Schema(description = "IP address")
    @Override
    public String getIpAddress() {
        return this.ipAddress;
    }

    @IpV4Address
    @Override
    @Schema(description = "Default gateway address. Applicable only for static IP address assignment.", nullable = true)
    public String getDefaultGateway() {
        return this.defaultGateway;
    }

    @IpV4Address
    @Override
    @Schema(description = "Alternate gateway address. Applicable only for static IP address assignment.", nullable = true)
    public String getAlternateGateway() {
        return this.alternateGateway;
    }

    public GeneralIpV4Setting subnetMask(String subnetMask) {
        this.setSubnetMask(subnetMask);
        return this;
    }

    /**
     * Subnet mask for this IP setting.
     * 
     * @return subnetMask
     **/
    @IpV4Address
    @NotNull

    @Schema(example = "255.255.255.0", required = true, description = "Subnet mask for this IP setting.")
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
        // A getClass comparison rather than instanceof means an instance of any subclass never
        // equals a plain GeneralIpV4Setting, and the reverse holds as well.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GeneralIpV4Setting ipV4Setting = (GeneralIpV4Setting)o;
        return Objects.equals(this.subnetMask, ipV4Setting.subnetMask)
                && super.equals(ipV4Setting);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subnetMask, super.hashCode());
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("GeneralIpV4Setting {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("subnetMask = ",
                subnetMask), false));
        sb.append(StringUtils.indent("\n" + "super = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
