/*
 * Request body for partially updating a recovery plan. Every field defaults to null, and per the
 * schema descriptions null means leave that aspect unchanged. A non-null list replaces the current
 * contents, so members absent from the list are dropped. Fluent methods delegate to the setters
 * and return this, and the add methods build lists one entry at a time. Unlike the create spec, no
 * field here is required and there is no location.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.validation.Valid;

@Schema(description = "A spec to edit the recovery plan.")
public class RecoveryPlanEditSpec implements DrData {
   
   private String name = null;

   private String description = null;

   /**
    * Setting this asks for a change of plan direction; the schema says that is possible only while
    * the plan holds no protection groups.
    */
   private UUID protectedVcGuid = null;

   /**
    * Null and an empty list mean different things: null leaves the groups untouched, while an
    * empty list, per the schema, removes every group currently in the plan. Each element must
    * reference one of the two protection group kinds.
    */
   private List<@MoRef(types = {"DrReplicationProtectionGroup", 
                                "DrReplicationVmProtectionGroup"}) String> 
   protectionGroups = null;

   /**
    * Cascades validation into each mapping. Per the schema, mappings left out of a non-null list
    * fall back to the site-level mapping.
    */
   @Valid
   private List<TestNetworkMappingsSpec> testNetworkMappings = null;

   /**
    * Each entry must be a VirtualMachine reference. The schema requires recovery-site VMs, and VMs
    * left out of a non-null list stop being suspended.
    */
   private List<@MoRef(types = {"VirtualMachine"}) String> vmsToSuspend = null;

   public RecoveryPlanEditSpec name(String name) {
      setName(name);
      return this;
   }

   @Schema(description = "Name of the recovery plan. If null - the name will not be changed.", nullable = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public RecoveryPlanEditSpec description(String description) {
      setDescription(description);
      return this;
   }

   @Schema(description = "Description of the recovery plan. If null - the description will not be updated.", nullable = true)
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   @Schema(description = "GUID of the protected site vCenter Server. "
               + "Use in order to change recovery plan direction. "
               + "Plan direction change is possible when there are no protection groups in the plan. "
               + "If null - will not try to change the direction of the recovery plan.", nullable = true)
   public UUID getProtectedVcGuid() {
      return protectedVcGuid;
   }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   public RecoveryPlanEditSpec protectionGroups(List<String> protectionGroups) {
      setProtectionGroups(protectionGroups);
      return this;
   }

   /**
    * Lazily creates the list on the first add, which turns a null field (no change) into a
    * replacement list. After a single call with id X, only X remains among the plan's groups, per
    * the schema. Appends into whatever list the setter stored, without copying or deduplication.
    */
   public RecoveryPlanEditSpec addProtectionGroupsItem(String protectionGroupsItem) {
      if (this.protectionGroups == null) {
         this.protectionGroups = new ArrayList<>();
      }
      this.protectionGroups.add(protectionGroupsItem);
      return this;
   }

   @Schema(description = "A list of protection groups to be added to the recovery plan."
         + "Protection groups currently in the recovery plan and not in this list will be removed from the recovery plan."
         + "If null - no change in the protection groups will be done.", nullable = true)
   public List<String> getProtectionGroups() {
      return protectionGroups;
   }

   public void setProtectionGroups(List<String> protectionGroups) {
      this.protectionGroups = protectionGroups;
   }

   public RecoveryPlanEditSpec testNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
      setTestNetworkMappings(testNetworkMappings);
      return this;
   }

   /**
    * Same lazy creation as addProtectionGroupsItem; the first call switches the mappings from
    * unchanged to replaced.
    */
   public RecoveryPlanEditSpec addTestNetworkMappingsItem(TestNetworkMappingsSpec testNetworkMappingsItem) {
      if (this.testNetworkMappings == null) {
         this.testNetworkMappings = new ArrayList<>();
      }
      this.testNetworkMappings.add(testNetworkMappingsItem);
      return this;
   }

   @Schema(description = "A list of test network mappings to be used for the recovery plan."
         + "If existing test network mapping is not part of the list - it will be removed from the recovery plan and site-level mapping will be used."
         + "If at site level there is no test network mapping defined, an isolated test network will be created during test operation."
         + "If null - no changes in the test network mappings will be done.", nullable = true)
   public List<TestNetworkMappingsSpec> getTestNetworkMappings() {
      return testNetworkMappings;
   }

   public void setTestNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
      this.testNetworkMappings = testNetworkMappings;
   }

   public RecoveryPlanEditSpec vmsToSuspend(List<String> vmsToSuspend) {
      setVmsToSuspend(vmsToSuspend);
      return this;
   }

   /**
    * Same lazy pattern. It appends into the stored list itself, so a list given to setVmsToSuspend
    * is modified in place.
    */
   public RecoveryPlanEditSpec addVmsToSuspendItem(String vmsToSuspendItem) {
      if (this.vmsToSuspend == null) {
         this.vmsToSuspend = new ArrayList<>();
      }
      this.vmsToSuspend.add(vmsToSuspendItem);
      return this;
   }

   @Schema(description = " A list of VMs to be suspended during recovery. "
               + "Must contain references for VMs from the recovery site."
               + "If a currently suspended VM is not part of this spec when modifying the recovery plan, it will not be suspended anymore."
               + "If null - VMs to be suspended will not be changed.", nullable = true)
   public List<String> getVmsToSuspend() {
      return vmsToSuspend;
   }

   public void setVmsToSuspend(List<String> vmsToSuspend) {
      this.vmsToSuspend = vmsToSuspend;
   }

   /**
    * Uses an exact class match and ordered list comparison, as the create spec does. A null list
    * and an empty list are unequal, which matches their different meanings.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) return false;
      RecoveryPlanEditSpec recoveryPlanEditSpec = (RecoveryPlanEditSpec) o;
      return Objects.equals(this.name, recoveryPlanEditSpec.name) &&
      Objects.equals(this.description, recoveryPlanEditSpec.description) &&
      Objects.equals(this.protectedVcGuid, recoveryPlanEditSpec.protectedVcGuid) &&
      Objects.equals(this.protectionGroups, recoveryPlanEditSpec.protectionGroups) &&
      Objects.equals(this.testNetworkMappings, recoveryPlanEditSpec.testNetworkMappings) &&
      Objects.equals(this.vmsToSuspend, recoveryPlanEditSpec.vmsToSuspend);
   }
 
   /**
    * Covers the same six fields as equals. With all fields null the result is 31 to the sixth
    * power, 887503681, since each null contributes 0.
    */
   @Override
   public int hashCode() {
      return Objects.hash(name, description, protectedVcGuid, protectionGroups,
            testNetworkMappings, vmsToSuspend);
   }

   /**
    * Writes one labelled line per field in declaration order, separated by commas and closed by a
    * newline and brace.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RecoveryPlanEditSpec {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", protectionGroups), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMappings = ", testNetworkMappings), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmsToSuspend = ", vmsToSuspend), false))
        .append("\n}");
      return sb.toString();
    } 
   
}
