/*
 * Describes one subnet rule that maps a protected-site subnet to a recovery-site subnet, together
 * with the IP settings to apply there. Each field has two setters that write the same field: a
 * fluent one that returns this for chained building, such as new
 * SubnetRule().name(n).localSubnet(l), and a void JavaBean one. equals, hashCode and toString all
 * cover the same four fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "A rule describing mapping between protection side IP parameters to recovery side ones for a single IP subnet. Currently IPv6 customization is not supported. ")
public class SubnetRule extends AbstractDrModel {

    /**
     * All four fields start null and stay null until set; equals and hashCode treat null as an
     * ordinary value.
     */
    private String name = null;

    private String remoteSubnet = null;

    private String localSubnet = null;

    private RemoteIpSetting remoteIpSettings = null;

    /**
     * Name of the SubnetRule
     */
    public SubnetRule name(String name) {

        this.name = name;
        return this;
    }


    /**
     * Name of the SubnetRule
     */
    @Schema(description = "Name of the SubnetRule")

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * An expression specifying the remote (recovery) site subnet. Currently,
     * only the CIDR notation is supported.
     */
    public SubnetRule remoteSubnet(String remoteSubnet) {

        // The value is stored exactly as given; nothing here checks that it is in CIDR form.
        this.remoteSubnet = remoteSubnet;
        return this;
    }


    /**
     * An expression specifying the remote (recovery) site subnet. Currently,
     * only the CIDR notation is supported.
     */
    @Schema(description = "An expression specifying the remote (recovery) site subnet. Currently, only the CIDR notation is supported.")

    public String getRemoteSubnet() {
        return remoteSubnet;
    }


    public void setRemoteSubnet(String remoteSubnet) {
        this.remoteSubnet = remoteSubnet;
    }


    /**
     * An expression specifying the local (protected) site subnet. Currently,
     * only the CIDR notation is supported.
     */
    public SubnetRule localSubnet(String localSubnet) {

        this.localSubnet = localSubnet;
        return this;
    }


    /**
     * An expression specifying the local (protected) site subnet. Currently,
     * only the CIDR notation is supported.
     */
    @Schema(description = "An expression specifying the local (protected) site subnet. Currently, only the CIDR notation is supported.")

    public String getLocalSubnet() {
        return localSubnet;
    }


    public void setLocalSubnet(String localSubnet) {
        this.localSubnet = localSubnet;
    }


    /**
     * Stores the reference it is given, so the rule and the caller share one RemoteIpSetting
     * object.
     */
    public SubnetRule remoteIpSettings(RemoteIpSetting remoteIpSettings) {

        this.remoteIpSettings = remoteIpSettings;
        return this;
    }


    /**
     * Get remoteIpSettings
     *
     * @return remoteIpSettings
     */
    @Schema(description = "")

    public RemoteIpSetting getRemoteIpSettings() {
        return remoteIpSettings;
    }


    public void setRemoteIpSettings(RemoteIpSetting remoteIpSettings) {
        this.remoteIpSettings = remoteIpSettings;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // SubnetRule, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubnetRule subnetRule = (SubnetRule) o;
        // Every field is compared with Objects.equals, which treats two nulls as equal; the
        // remoteIpSettings comparison relies on RemoteIpSetting's own equals.
        return Objects.equals(name, subnetRule.name) &&
                Objects.equals(remoteSubnet, subnetRule.remoteSubnet) &&
                Objects.equals(localSubnet, subnetRule.localSubnet) &&
                Objects.equals(remoteIpSettings, subnetRule.remoteIpSettings);
    }


    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so rules that compare equal also hash alike.
        return Objects.hash(name, remoteSubnet, localSubnet, remoteIpSettings);
    }


    @Override
    public String toString() {
        // Lists each field on its own line through StringUtils.indent, separated by commas and
        // ending with a newline and a brace; no superclass part is included.
        return "SubnetRule {" + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteSubnet = ",
                        remoteSubnet), false) + "," + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("localSubnet = ", localSubnet),
                false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject(
                "remoteIpSettings = ", remoteIpSettings), false) + "\n}";
    }
}
