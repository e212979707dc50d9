/*
 * Holds a named list of SubnetRule entries for an IP mapping. The rules list starts null, grows
 * lazily through addRulesItem, and can be replaced through setRules or its fluent form only by a
 * non-empty list. Equality and hashing use the name and the rules list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

@DrModel
@Schema(description = "IPMapping defines the rule(s) used to translate VM's IP settings between protection and recovery sites. IPMapping can be associated with a protected site's network mapped to a recovery site's network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.", subTypes = {
        IPMappingDrResponseEntity.class})


public class IPMapping extends AbstractDrModel {
    private String name = null;
    // Null until a non-empty list is set or a rule is added; once it is set, setRules can never
    // make it null or empty again.
    private List<SubnetRule> rules = null;

    public IPMapping name(String name) {
        this.setName(name);
        return this;
    }

    /**
     * Name of the IP mapping.
     * 
     * @return name
     **/
    @Schema(description = "Name of the IP mapping.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Goes through setRules, so rules(null) or rules(emptyList) returns this with the earlier
    // rules still in place; a mapping holding two rules keeps both.
    public IPMapping rules(List<SubnetRule> rules) {
        this.setRules(rules);
        return this;
    }

    // Appends to whatever list is current, creating an ArrayList only when none exists; if the
    // list came from setRules, the caller's own list object is the one that grows.
    public IPMapping addRulesItem(SubnetRule rulesItem) {
        if (this.rules == null) {
            this.rules = new ArrayList<SubnetRule>();
        }
        this.rules.add(rulesItem);
        return this;
    }

    /**
     * Collection of IP calculation rules.
     * 
     * @return rules
     **/
    @Schema(nullable = true)
    public List<SubnetRule> getRules() {
        return rules;
    }

    // A null or empty list leaves the current rules unchanged.
    public void setRules(List<SubnetRule> rules) {
        if (!CollectionUtils.isEmpty(rules)) {
            this.rules = rules;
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
        IPMapping ipMapping = (IPMapping)o;
        // The order of rules counts for equality, because List.equals compares element by element,
        // so [a, b] differs from [b, a].
        return Objects.equals(this.name, ipMapping.name) && Objects.equals(this.rules, ipMapping.rules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, rules);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("IPMapping {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rules = ", rules), false));
        sb.append("\n}");
        return sb.toString();
    }
}
