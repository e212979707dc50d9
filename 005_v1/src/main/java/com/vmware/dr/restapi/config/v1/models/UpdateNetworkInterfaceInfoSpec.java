/*
 * Carries a request to change network interface settings as an optional IPv4 part and an optional
 * IPv6 part, each set fluently or by setter. The @Valid on both getters makes bean validation
 * cascade into whichever nested object is present and skip a null one. equals, hashCode and
 * toString delegate to the nested objects for their parts.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * Spec to update network interface configuration
 */
@Schema(description = "Spec to update network interface configuration")
public class UpdateNetworkInterfaceInfoSpec implements DrData {

    public UpdateNetworkInterfaceInfoSpec() {
        super();
    }

    /**
     * Null means no IPv4 part was supplied; the nested object is held by reference, so later
     * changes to it show through this spec.
     */
    private Ipv4Info ipv4 = null;

    /**
     * Set ipv4
     * @param ipv4 IPv4
     * @return UpdateNetworkInterfaceInfoSpec
     */
    public UpdateNetworkInterfaceInfoSpec ipv4(Ipv4Info ipv4) {
        this.ipv4 = ipv4;
        return this;
    }

    /**
     * Get ipv4
     * @return Ipv4Info
     */
    @Valid
    public Ipv4Info getIpv4() {
        return ipv4;
    }

    public void setIpv4(Ipv4Info ipv4) {
        this.ipv4 = ipv4;
    }

    /**
     * Null means no IPv6 part; it is independent of ipv4, so a spec may carry either, both or
     * neither.
     */
    private Ipv6Info ipv6 = null;

    /**
     * Set ipv6
     * @param ipv6 IPv6
     * @return UpdateNetworkInterfaceInfoSpec
     */
    public UpdateNetworkInterfaceInfoSpec ipv6(Ipv6Info ipv6) {
        this.ipv6 = ipv6;
        return this;
    }

    /**
     * Get ipv6
     * @return Ipv6Info
     */
    @Valid
    public Ipv6Info getIpv6() {
        return ipv6;
    }

    public void setIpv6(Ipv6Info ipv6) {
        this.ipv6 = ipv6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateNetworkInterfaceInfoSpec updateNetworkInterfaceInfoSpec = (UpdateNetworkInterfaceInfoSpec) o;
        // Equality relies on the equals of Ipv4Info and Ipv6Info; two specs with both parts null
        // are equal.
        return Objects.equals(this.ipv4, updateNetworkInterfaceInfoSpec.ipv4)
                && Objects.equals(this.ipv6, updateNetworkInterfaceInfoSpec.ipv6);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipv4, ipv6);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateNetworkInterfaceInfoSpec {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv4 = ", ipv4), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv6 = ", ipv6), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
