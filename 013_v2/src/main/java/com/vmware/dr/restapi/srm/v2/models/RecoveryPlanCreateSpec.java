/*
 * Request body for creating a recovery plan, holding the target folder, name, description,
 * protected-site vCenter GUID, protection groups and test network mappings. Callers fill it either
 * through the plain setters or through the fluent methods, which delegate to those setters and
 * return this for chaining. Field annotations declare the validation rules. equals, hashCode and
 * toString all cover the same six fields.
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
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(description = "A spec to create recovery plan under a given folder <code>location</code>.")
public class RecoveryPlanCreateSpec implements DrData {

   /**
    * Optional; the schema says a null location places the plan in the root folder. When set, it is
    * checked as a DrFolder reference.
    */
   @MoRef(types = { "DrFolder" })
   private String location = null;

   /**
    * Must contain at least one non-whitespace character, so null, empty and spaces-only values all
    * fail validation.
    */
   @NotBlank
   private String name = null;

   private String description = null;

   /**
    * Required; validation rejects null.
    */
   @NotNull
   private UUID protectedVcGuid = null;

   /**
    * The MoRef annotation sits on the element type, so every entry must reference one of the two
    * protection group kinds. The list itself may be null.
    */
   private List<@MoRef(types = {"DrReplicationProtectionGroup", 
                                "DrReplicationVmProtectionGroup"}) String> 
   protectionGroups = null;

   @Valid
   private List<TestNetworkMappingsSpec> testNetworkMappings = null;

   public RecoveryPlanCreateSpec location(String location) {
      setLocation(location);
      return this;
   }

   @Schema(description = "Target location where the recovery plan will be placed. "
         + "If not specified - the root folder will be used.", nullable = true)
   public String getLocation() {
      return location;
   }

   public void setLocation(String location) {
      this.location = location;
   }

   public RecoveryPlanCreateSpec name(String name) {
      setName(name);
      return this;
   }

   @Schema(description = "Name of the recovery plan", required = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public RecoveryPlanCreateSpec description(String description) {
      setDescription(description);
      return this;
   }

   @Schema(description = "Description of the recovery plan.", nullable = true)
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public RecoveryPlanCreateSpec protectedVcGuid(UUID protectedVcGuid) {
      setProtectedVcGuid(protectedVcGuid);
      return this;
   }

   @Schema(description = "GUID of the protected site VC.", required = true)
   public UUID getProtectedVcGuid() {
      return protectedVcGuid;
   }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   public RecoveryPlanCreateSpec protectionGroups(List<String> protectionGroups) {
      setProtectionGroups(protectionGroups);
      return this;
   }

   /**
    * Creates the list lazily on the first add. If a list was stored earlier through the setter,
    * the item is appended to that same caller-owned object, because the setter keeps the reference
    * without copying; an unmodifiable list passed that way would reject the add. Duplicates are
    * not filtered.
    */
   public RecoveryPlanCreateSpec addGroupsItem(String groupsItem) {
      if (this.protectionGroups == null) {
         this.protectionGroups = new ArrayList<>();
      }
      this.protectionGroups.add(groupsItem);
      return this;
   }

   @Schema(description = "A list of protection groups to be added to the recovery plan.", nullable = true)
   public List<String> getProtectionGroups() {
   return protectionGroups;
    }

    public void setProtectionGroups(List<String> protectionGroups) {
      this.protectionGroups = protectionGroups;
    }

    public RecoveryPlanCreateSpec testNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
      setTestNetworkMappings(testNetworkMappings);
      return this;
    }

    /**
     * Same lazy creation and in-place append as addGroupsItem, applied to test network mappings.
     */
    public RecoveryPlanCreateSpec addTestNetworkMappingsItem(TestNetworkMappingsSpec testNetworkMappingsItem) {
      if (this.testNetworkMappings == null) {
         this.testNetworkMappings = new ArrayList<>();
      }
      this.testNetworkMappings.add(testNetworkMappingsItem);
      return this;
    }

    @Schema(description = "A list of test network mappings to be added to the recovery plan.", nullable = true)
    public List<TestNetworkMappingsSpec> getTestNetworkMappings() {
      return testNetworkMappings;
    }

    public void setTestNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
      this.testNetworkMappings = testNetworkMappings;
    }
    
    /**
     * Compares by exact runtime class, so an instance of a subclass never equals a plain
     * RecoveryPlanCreateSpec. Lists compare element by element in order, so the same groups listed
     * in a different order make two specs unequal.
     */
    @Override
    public boolean equals(Object o) {
       if (this == o) {
          return true;
       }
       if (o == null || getClass() != o.getClass()) return false;
       RecoveryPlanCreateSpec recoveryPlanCreateSpec = (RecoveryPlanCreateSpec) o;
       return Objects.equals(this.location, recoveryPlanCreateSpec.location) &&
               Objects.equals(this.name, recoveryPlanCreateSpec.name) &&
               Objects.equals(this.description, recoveryPlanCreateSpec.description) &&
               Objects.equals(this.protectedVcGuid, recoveryPlanCreateSpec.protectedVcGuid) &&
               Objects.equals(this.protectionGroups, recoveryPlanCreateSpec.protectionGroups) &&
               Objects.equals(this.testNetworkMappings, recoveryPlanCreateSpec.testNetworkMappings);
    }
     
    /**
     * Hashes the same fields that equals compares, keeping the two consistent. With all six fields
     * null, Objects.hash starts at 1 and multiplies by 31 six times while adding 0 each time,
     * giving 887503681.
     */
    @Override
    public int hashCode() {
       return Objects.hash(location, name, description, protectedVcGuid, protectionGroups,
             testNetworkMappings);
    }

    /**
     * Emits the class name, then one labelled line per field in declaration order separated by
     * commas, and closes with a newline and brace; field formatting is delegated to StringUtils.
     */
    @Override
    public String toString() {
       StringBuilder sb = new StringBuilder();
       sb.append("RecoveryPlanCreateSpec {")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false)).append(",")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", protectionGroups), false)).append(",")
         .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMappings = ", testNetworkMappings), false))
         .append("\n}");
       return sb.toString();
    }
}
