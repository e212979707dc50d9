/*
 * Request body for creating a recovery plan: the plan's name and description, the folder to place
 * it in, the protected-site vCenter GUID, the protection groups to include and any test network
 * mappings. Field annotations carry the rules a bean validator checks: name must be non-blank,
 * protectedVcGuid non-null, location and group entries are @MoRef strings of the listed types, and
 * each network mapping is validated in turn. Setters, fluent methods and adders store values
 * without checking them, so a spec built in code is only as valid as the validation step run on
 * it.
 */
package com.vmware.dr.restapi.srm.v1.models;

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

    private @MoRef(types = "DrFolder")
    String location = null;
    private @NotBlank
    String name = null;
    private String description = null;
    private @NotNull
    UUID protectedVcGuid = null;
    private List<@MoRef(types = {"DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup"}) String>
            protectionGroups = null;
    private @Valid
    List<TestNetworkMappingsSpec> testNetworkMappings = null;

    public RecoveryPlanCreateSpec location(String location) {
        this.location = location;
        return this;
    }

    /**
     * Target location where the recovery plan will be placed. If not specified - the
     * root folder will be used.
     *
     * @return location
     **/
    @Schema(description = "Target location where the recovery plan will be placed. If not specified - the "
            + "root folder will be used.")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public RecoveryPlanCreateSpec name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the recovery plan
     *
     * @return name
     **/
    @Schema(required = true, description = "Name of the recovery plan")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecoveryPlanCreateSpec description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description of the recovery plan.
     *
     * @return description
     **/
    @Schema(description = "Description of the recovery plan.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RecoveryPlanCreateSpec protectedVcGuid(UUID protectedVcGuid) {
        this.protectedVcGuid = protectedVcGuid;
        return this;
    }

    /**
     * GUID of the protected site VC.
     *
     * @return protectedVcGuid
     **/
    @Schema(required = true, description = "GUID of the protected site VC.")
    public UUID getProtectedVcGuid() {
        return protectedVcGuid;
    }

    public void setProtectedVcGuid(UUID protectedVcGuid) {
        this.protectedVcGuid = protectedVcGuid;
    }

    /**
     * Stores the caller's list itself, so later addGroupsItem calls change that same list, and an
     * unmodifiable list passed here makes addGroupsItem throw UnsupportedOperationException.
     */
    public RecoveryPlanCreateSpec protectionGroups(List<String> protectionGroups) {
        this.protectionGroups = protectionGroups;
        return this;
    }

    /**
     * Creates the list on first use, so a spec that never gets a group keeps protectionGroups null
     * rather than empty.
     */
    public RecoveryPlanCreateSpec addGroupsItem(String groupsItem) {
        if (protectionGroups == null) {
            protectionGroups = new ArrayList<>();
        }
        this.protectionGroups.add(groupsItem);
        return this;
    }

    /**
     * A list of protection groups to be added to the recovery plan.
     *
     * @return protectionGroups
     **/
    @Schema(description = "A list of protection groups to be added to the recovery plan.")
    public List<String> getProtectionGroups() {
        return protectionGroups;
    }

    public void setProtectionGroups(List<String> protectionGroups) {
        this.protectionGroups = protectionGroups;
    }

    public RecoveryPlanCreateSpec testNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
        this.testNetworkMappings = testNetworkMappings;
        return this;
    }

    /**
     * Same lazy creation as addGroupsItem: the first call makes an ArrayList, later calls append
     * in order, and duplicates are kept.
     */
    public RecoveryPlanCreateSpec addTestNetworkMappingsItem(TestNetworkMappingsSpec testNetworkMappingsItem) {
        if (testNetworkMappings == null) {
            testNetworkMappings = new ArrayList<>();
        }
        this.testNetworkMappings.add(testNetworkMappingsItem);
        return this;
    }

    /**
     * A list of test network mappings to be added to the recovery plan.
     *
     * @return testNetworkMappings
     **/
    @Schema(description = "A list of test network mappings to be added to the recovery plan.")
    public List<TestNetworkMappingsSpec> getTestNetworkMappings() {
        return testNetworkMappings;
    }

    public void setTestNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
        this.testNetworkMappings = testNetworkMappings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecoveryPlanCreateSpec recoveryPlanCreateSpec = (RecoveryPlanCreateSpec) o;
        // List equality is order-sensitive and null differs from an empty list, so specs with
        // groups [a, b] and [b, a], or with null and [], are not equal.
        return Objects.equals(this.location, recoveryPlanCreateSpec.location) &&
                Objects.equals(this.name, recoveryPlanCreateSpec.name) &&
                Objects.equals(this.description, recoveryPlanCreateSpec.description) &&
                Objects.equals(this.protectedVcGuid, recoveryPlanCreateSpec.protectedVcGuid) &&
                Objects.equals(this.protectionGroups, recoveryPlanCreateSpec.protectionGroups) &&
                Objects.equals(this.testNetworkMappings, recoveryPlanCreateSpec.testNetworkMappings);
    }

    @Override
    public int hashCode() {
        // Hashes all six fields in declaration order, consistent with equals; the lists hash by
        // content, so changing a stored list after putting the spec in a hash set changes its
        // hash.
        return Objects.hash(this.location, this.name, this.description,
                this.protectedVcGuid, this.protectionGroups, this.testNetworkMappings);
    }

    @Override
    public String toString()  {
        return "RecoveryPlanCreateSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", this.location), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", this.description), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", this.protectedVcGuid), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", this.protectionGroups), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMappings = ", this.testNetworkMappings), false) +
                "\n}";
    }
}
