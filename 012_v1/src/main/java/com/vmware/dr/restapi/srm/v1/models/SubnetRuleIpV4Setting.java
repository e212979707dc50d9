/*
 * Narrows a general IPv4 setting to the parts a subnet rule uses. The address, type and
 * subnet-mask getters always return null and are kept out of both the JSON and the schema. @Null
 * marks them as required to be null during validation.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;

import javax.validation.constraints.Null;

public class SubnetRuleIpV4Setting extends GeneralIpV4Setting implements DrData {

    @Null
    @JsonIgnore
    @Hidden
    @Override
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


    /**
     * Returns null for null input. Otherwise it copies both gateways and the metadata, and leaves
     * out the address, type and mask because this class never reports them.
     */
    public static SubnetRuleIpV4Setting from(GeneralIpV4Setting ipV4Setting) {
        if (ipV4Setting == null) {
            return null;
        }
        SubnetRuleIpV4Setting result = new SubnetRuleIpV4Setting();
        result.alternateGateway(ipV4Setting.alternateGateway)
                .defaultGateway(ipV4Setting.defaultGateway)
                .meta(ipV4Setting.getMeta());
        return result;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubnetRuleIpV4Setting ipV4Setting = (SubnetRuleIpV4Setting) o;
        // After the exact class check, equality is whatever GeneralIpV4Setting decides; hashCode
        // delegates the same way, which keeps the two consistent.
        return super.equals(ipV4Setting);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }


    @Override
    public String toString() {
        return "SubnetRuleIpV4Setting {" + StringUtils.indent(
                "\nsuper = " + super.toString(), false) + "\n}";
    }
}
