/*
 * Narrows the inherited IP settings for the remote side of a subnet rule. The IPv4 accessors work
 * with SubnetRuleIpV4Setting, and IPv6 is hidden from both JSON and the schema.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(
        description = "Remote IP settings for a subnet rule."
)
public class RemoteIpSetting extends IpSettings {

    public IpSettings ipV4(SubnetRuleIpV4Setting ipV4) {
        return super.ipV4(ipV4);
    }

    @Override
    public SubnetRuleIpV4Setting getIpV4() {
        // When the stored value is null or some other IPv4 type, it is converted with
        // SubnetRuleIpV4Setting.from and written back. The getter therefore changes the object,
        // and later calls return that same converted instance.
        if (!(super.getIpV4() instanceof SubnetRuleIpV4Setting)) {
            super.setIpV4(SubnetRuleIpV4Setting.from(super.getIpV4()));
        }
        return (SubnetRuleIpV4Setting) super.getIpV4();
    }

    public void setIpV4(SubnetRuleIpV4Setting ipV4) {
        super.setIpV4(ipV4);
    }

    /**
     * Always returns null, whatever IPv6 value the superclass may hold.
     */
    @Hidden
    @JsonIgnore
    @Override
    public GeneralIpV6Setting getIpV6() {
        // IPv6 settings are not exposed for remote IP settings.
        return null;
    }

    @Override
    public String toString() {
        return "RemoteIpSetting {" +
               StringUtils.indent("\nsuper = " + super.toString(), false) +
                "\n}";
    }
}
