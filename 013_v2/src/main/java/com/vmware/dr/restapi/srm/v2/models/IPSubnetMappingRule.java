/*
 * Holds one subnet mapping rule as three nullable strings: an optional name plus the remote and
 * local subnet expressions. Callers fill it through plain setters or through the chaining methods,
 * which call the same setters and return this object so several fields can be set in one
 * expression. The @NotEmpty marks on the two subnet getters are checked only by a Bean Validation
 * pass; the setters accept any value, including null. equals, hashCode and toString all cover the
 * same three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * A rule describing the mapping between protection side IP parameters and
 * recovery side ones for a single IP subnet.
 */

@Schema(description = "A rule describing the mapping between protection side IP parameters and recovery side ones for a single IP subnet.")
public class IPSubnetMappingRule implements DrData {

    /**
     * Stays null when not supplied; getName then returns null, since nothing in this class
     * produces a generated name.
     */
    private String name = null;

    private String remoteSubnet = null;

    private String localSubnet = null;

    /**
     * Name of the subnet rule.
     * Auto-generated name will be used in case of null or empty.
     */

    @Schema(description = "Name of the subnet rule. Auto-generated name will be used in case of null or empty.", nullable = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Delegates to setName instead of assigning the field, so the chained and plain forms always
     * store a value the same way.
     */
    public IPSubnetMappingRule name(String name) {
        setName(name);
        return this;
    }

    /**
     * An expression specifying the remote site subnet.
     *
     */

    @Schema(description = "An expression specifying the remote site subnet. Currently, only the CIDR notation is supported.", required = true)
    @NotEmpty
    public String getRemoteSubnet() {
        return remoteSubnet;
    }

    public void setRemoteSubnet(String remoteSubnet) {
        this.remoteSubnet = remoteSubnet;
    }

    public IPSubnetMappingRule remoteSubnet(String remoteSubnet) {
        setRemoteSubnet(remoteSubnet);
        return this;
    }

    /**
     * An expression specifying the local site subnet.
     *
     */

    @Schema(description = "An expression specifying the local site subnet. Currently, only the CIDR notation is supported.", required = true)
    @NotEmpty
    public String getLocalSubnet() {
        return localSubnet;
    }

    public void setLocalSubnet(String localSubnet) {
        this.localSubnet = localSubnet;
    }

    public IPSubnetMappingRule localSubnet(String localSubnet) {
        setLocalSubnet(localSubnet);
        return this;
    }

    /**
     * Uses getClass() rather than instanceof, so a subclass instance never equals a plain rule
     * even with identical fields; Objects.equals makes two null names count as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IPSubnetMappingRule that = (IPSubnetMappingRule) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(remoteSubnet, that.remoteSubnet) &&
                Objects.equals(localSubnet, that.localSubnet);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, remoteSubnet, localSubnet);
    }

    /**
     * Each field is labelled by StringUtils.toStringMemberObject, prefixed with a newline and
     * passed through StringUtils.indent; the lines are joined by commas and closed by a newline
     * and a brace.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IPSubnetMappingRule {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteSubnet = ", remoteSubnet), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("localSubnet = ", localSubnet), false))
                .append("\n}");

        return sb.toString();
    }

}
