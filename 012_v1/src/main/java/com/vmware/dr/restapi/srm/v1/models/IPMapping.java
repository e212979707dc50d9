/*
 * Named set of subnet rules, built through setters or the chainable name, rules and addRulesItem
 * methods. Rules live in a lazily created list that addRulesItem appends to and setRules replaces;
 * equality and hashing cover both fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

@DrModel
@Schema(
   description = "IPMapping defines the rule(s) used to translate VM's IP settings between protection and recovery sites. IPMapping can be associated with a protected site's network mapped to a recovery site's network at inventory mapping level. This allows IP settings for the recovered VMs to be deduced based on the IP subnet parameters without a need to configure IP settings for each protected VM individually.",
   subTypes = {IPMappingDrResponseEntity.class})
public class IPMapping extends AbstractDrModel {

   /**
     * Name of the IP mapping.
    **/
   private String name = null;
   public IPMapping name(String name) {
      this.name = name;
      return this;
   }

   @Schema(description = "Name of the IP mapping.")
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }

   // Stays null until a non-empty list is set or the first item is added.
   private List<SubnetRule> rules = null;
   public IPMapping rules(List<SubnetRule> rules) {
      this.setRules(rules);
      return this;
   }

   // Creates an ArrayList on first use, so a mapping built only with this method starts from null
   // rules; the item is appended even if it is null or already present.
   public IPMapping addRulesItem(SubnetRule rulesItem) {
      if (rules == null) {
         rules = new ArrayList<>();
      }
      rules.add(rulesItem);
      return this;
   }

   public List<SubnetRule> getRules() {
      return rules;
   }
   // A null or empty argument is ignored and the current rules stay, so this cannot clear the
   // list; a non-empty list is stored by reference, not copied.
   public void setRules(List<SubnetRule> rules) {
      if (!CollectionUtils.isEmpty(rules)) {
         this.rules = rules;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Classes are compared with getClass, so an IPMappingDrResponseEntity never equals a plain
      // IPMapping with the same name and rules.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      IPMapping ipMapping = (IPMapping) o;
      return Objects.equals(name, ipMapping.name) &&
         Objects.equals(rules, ipMapping.rules);
   }

   @Override
   public int hashCode() {
      return Objects.hash(name, rules);
   }

   @Override
   public String toString() {
      return "IPMapping {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("rules = ", this.rules), false) + "\n}";
   }
}
