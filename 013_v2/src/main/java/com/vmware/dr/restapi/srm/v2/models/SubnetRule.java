/*
 * Holds one subnet rule: a name, local and remote subnet expressions, and the remote IP settings
 * to apply. Each property has a getter, a setter and a fluent method that calls the setter and
 * returns this, so a rule can be built in one chain. All four properties start as null and nothing
 * here checks them. equals, hashCode and toString cover exactly the same four fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A rule describing mapping between protection side IP parameters
 * to recovery side ones for a single IP subnet.
 * Currently IPv6 customization is not supported.
 */
@Schema(
    description =
        "A rule describing mapping between protection side IP parameters to recovery side"
            + " ones for a single IP subnet. Currently IPv6 customization is not supported. ")
public class SubnetRule extends AbstractDrModel {

    /**
     * Name of the SubnetRule
     **/
    public SubnetRule name(final String name) {
        // Delegates to setName, so an override of the setter also runs, then returns this for
        // chaining; the other fluent methods follow the same pattern.
        this.setName(name);
        return this;
    }

    @Schema(description = "Name of the SubnetRule")
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name = null;

    public SubnetRule remoteSubnet(final String remoteSubnet) {
        // Stores the text as given; no CIDR parsing or checking happens in this class.
        this.setRemoteSubnet(remoteSubnet);
        return this;
    }

    /**
     * An expression specifying the remote (recovery) site subnet.
     * Currently, only the CIDR notation is supported.
     **/
    @Schema(description = "An expression specifying the remote (recovery) site subnet."
        + " Currently, only the CIDR notation is supported.")
    public String getRemoteSubnet() {
        return this.remoteSubnet;
    }

    public void setRemoteSubnet(String remoteSubnet) {
        this.remoteSubnet = remoteSubnet;
    }

    private String remoteSubnet = null;

    public SubnetRule localSubnet(final String localSubnet) {
        // Like remoteSubnet, the local expression is kept unparsed, exactly as passed.
        this.setLocalSubnet(localSubnet);
        return this;
    }

    /**
     * An expression specifying the local (protected) site subnet.
     * Currently, only the CIDR notation is supported.
     **/
    @Schema(description = "An expression specifying the local (protected) site subnet."
        + " Currently, only the CIDR notation is supported.")
    public String getLocalSubnet() {
        return this.localSubnet;
    }

    public void setLocalSubnet(String localSubnet) {
        this.localSubnet = localSubnet;
    }

    private String localSubnet = null;

    public SubnetRule remoteIpSettings(final RemoteIpSetting remoteIpSettings) {
        // Keeps the caller's RemoteIpSetting by reference, so later changes to that object show
        // through this rule.
        this.setRemoteIpSettings(remoteIpSettings);
        return this;
    }

    /**
     * Get remoteIpSettings
     * @return remoteIpSettings
     **/
    @Schema(description = "")
    public RemoteIpSetting getRemoteIpSettings() {
        return this.remoteIpSettings;
    }

    public void setRemoteIpSettings(RemoteIpSetting remoteIpSettings) {
        this.remoteIpSettings = remoteIpSettings;
    }

    private RemoteIpSetting remoteIpSettings = null;

    @Override
    public boolean equals(final java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // SubnetRule, which keeps equals symmetric.
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }
        SubnetRule subnetRule = (SubnetRule) o;
        // All four fields must match, with null counting as equal to null; two rules that differ
        // only in name are unequal.
        return Objects.equals(this.name, subnetRule.name) &&
            Objects.equals(this.remoteSubnet, subnetRule.remoteSubnet) &&
            Objects.equals(this.localSubnet, subnetRule.localSubnet) &&
            Objects.equals(this.remoteIpSettings, subnetRule.remoteIpSettings);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal rules always produce the same
        // hash code.
        return Objects.hash(name, remoteSubnet, localSubnet, remoteIpSettings);
    }

    @Override
    public String toString() {
        // Renders each field through StringUtils on its own line, comma-separated, then closes
        // with a newline and a brace.
        return "SubnetRule {"
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject("name = ", this.name),
                                 false) + ","
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject(
                "remoteSubnet = ", this.remoteSubnet), false) + ","
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject(
                "localSubnet = ", this.localSubnet), false) + ","
            + StringUtils.indent("\n"
                                     + StringUtils.toStringMemberObject(
                "remoteIpSettings = ", this.remoteIpSettings), false) + "\n}";
    }
}
