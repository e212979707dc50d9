/*
 * Narrows GeneralIpV4Setting for subnet rules. The IP address, type and subnet mask getters always
 * return null and are left out of JSON and the schema, so only the other inherited values, such as
 * the gateways, travel. from builds an instance out of a general setting.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Null;

@Schema(nullable = true)
public class SubnetRuleIpV4Setting extends GeneralIpV4Setting implements DrData {

    @Hidden
    @Override
    @Null
    @JsonIgnore
    public String getIpAddress() {
        return null;
    }

    @Null
    @JsonIgnore
    @Hidden
    @Override
    public IpType getType() {
        return null;
    }

    @JsonIgnore
    @Null
    @Hidden
    @Override
    public String getSubnetMask() {
        return null;
    }

    @Override
    public boolean equals(final java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }
        SubnetRuleIpV4Setting ipV4Setting = (SubnetRuleIpV4Setting) o;
        // After the exact-class check, comparison defers to GeneralIpV4Setting, matching hashCode
        // below.
        return super.equals(ipV4Setting);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "SubnetRuleIpV4Setting {"
                + StringUtils.indent("\n" + "super = " + super.toString(), false) + "\n}";
    }

    public static SubnetRuleIpV4Setting from(GeneralIpV4Setting ipV4Setting) {
        if (ipV4Setting == null) {
            return null;
        }

        SubnetRuleIpV4Setting result = new SubnetRuleIpV4Setting();
        // Copies only the two gateways and meta; any IP address, type or mask on the source is
        // dropped.
        result.alternateGateway(ipV4Setting.alternateGateway)
                .defaultGateway(ipV4Setting.defaultGateway)
                .meta(ipV4Setting.getMeta());
        return result;
    }

}
