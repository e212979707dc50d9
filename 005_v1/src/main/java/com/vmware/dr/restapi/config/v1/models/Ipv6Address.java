/*
 * Pairs one IPv6 address with its CIDR prefix. Both are required through @NotNull, and the address
 * also carries @IpV6Address. The prefix must lie from 0 to 128 inclusive, so 64 passes and 129
 * fails.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Schema(description = "IPv6 address")
public class Ipv6Address extends AbstractDrModel {

    private String address = null;

    private Integer prefix;

    /**
     * Fluent setter returning this, so new Ipv6Address().address(a).prefix(64) builds a complete
     * value in one expression.
     */
    public Ipv6Address address(String address) {
        this.address = address;
        return this;
    }

    @Schema(example = "fc00:10:20:83:20c:29ff:fe94:bb5a", description = "")
    @IpV6Address
    @NotNull
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Ipv6Address prefix(Integer prefix) {
        this.prefix = prefix;
        return this;
    }

    @Schema(example = "64", description = "IPv6 CIDR prefix, for example, 64")
    @Min(0)
    @Max(128)
    @NotNull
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
        Ipv6Address ipv6Address = (Ipv6Address) o;
        // Compares address strings exactly, so two spellings of the same IPv6 address, such as
        // differently compressed zero groups, are not equal.
        return Objects.equals(this.address, ipv6Address.address) && Objects.equals(this.prefix, ipv6Address.prefix);
    }

    @Override
    public int hashCode() {
        // Hashes the same pair that equals compares.
        return Objects.hash(address, prefix);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("Ipv6Address {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("address = ", address), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("prefix = ", prefix), false));

        sb.append("\n}");
        return sb.toString();
    }
}
