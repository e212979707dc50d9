/*
 * Request body for editing an existing recovery plan, where every field is optional and a null
 * value means that part of the plan is left as it is. Unlike the create spec, nothing here carries
 * @NotNull or @NotBlank; only the reference lists are typed with @MoRef and the test network
 * mappings are cascaded with @Valid. The getter documentation treats each list as the full
 * replacement set, so null and an empty list mean different things: null asks for no change while
 * an empty list asks for everything to be removed. Each list can be set whole or built one item at
 * a time with an adder.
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

@Schema(description = "A spec to edit the recovery plan.")
public class RecoveryPlanEditSpec implements DrData {

    /**
     * Fields start null so an untouched spec asks for no change at all; there is no default value
     * to override.
     */
    private String name = null;
    private String description = null;
    /**
     * Has no fluent method, unlike the other fields, so chained building must stop and call
     * setProtectedVcGuid.
     */
    private UUID protectedVcGuid = null;
    private List<@MoRef(types = {"DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup"}) String>
            protectionGroups = null;
    private @Valid
    List<TestNetworkMappingsSpec> testNetworkMappings = null;
    private List<@MoRef(types={"VirtualMachine"}) String> vmsToSuspend = null;

    public RecoveryPlanEditSpec name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the recovery plan.
     * If null - the name will not be changed.
     *
     * @return name
     **/
    @Schema(description = "Name of the recovery plan. " +
            "If null - the name will not be changed.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecoveryPlanEditSpec description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description of the recovery plan.
     * If null - the description will not be updated.
     *
     * @return description
     **/
    @Schema(description = "Description of the recovery plan. " +
            "If null - the description will not be updated.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * GUID of the protected site vCenter Server.
     * Use in order to change recovery plan direction. Plan direction change is possible when there are no protection
     * groups in the plan.
     * If null - will not try to change the direction of the recovery plan.
     *
     * @return protectedVcGuid
     **/
    @Schema(description = "GUID of the protected site vCenter Server. " +
            "Use in order to change recovery plan direction. Plan direction change is possible when there are no " +
            "protection groups in the plan. " +
            "If null - will not try to change the direction of the recovery plan.")
    public UUID getProtectedVcGuid() {
        return protectedVcGuid;
    }

    public void setProtectedVcGuid(UUID protectedVcGuid) {
        this.protectedVcGuid = protectedVcGuid;
    }

    /**
     * Replaces the whole list reference; passing null restores the no-change meaning, while
     * passing an empty list asks for every group to be removed under the rule documented on the
     * getter.
     */
    public RecoveryPlanEditSpec protectionGroups(List<String> protectionGroups) {
        this.protectionGroups = protectionGroups;
        return this;
    }

    /**
     * Lazily creates the list, so the first call turns a null, no-change field into a one-item
     * list, which by the documented rule then replaces the plan's groups: adding only pg-1 leaves
     * just pg-1 in the plan.
     */
    public RecoveryPlanEditSpec addProtectionGroupsItem(String protectionGroupsItem) {
        if (protectionGroups == null) {
            protectionGroups = new ArrayList<>();
        }
        this.protectionGroups.add(protectionGroupsItem);
        return this;
    }

    /**
     * A list of protection groups to be added to the recovery plan.
     * Protection groups currently in the recovery plan and not in this list will be removed from the
     * recovery plan.
     * If null - no change in the protection groups will be done.
     *
     * @return protectionGroups
     **/
    @Schema(description = "A list of protection groups to be added to the recovery plan." +
            "Protection groups currently in the recovery plan and not in this list will be removed from the " +
            "recovery plan." +
            "If null - no change in the protection groups will be done.")
    public List<String> getProtectionGroups() {
        return protectionGroups;
    }

    public void setProtectionGroups(List<String> protectionGroups) {
        this.protectionGroups = protectionGroups;
    }

    public RecoveryPlanEditSpec testNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
        this.testNetworkMappings = testNetworkMappings;
        return this;
    }

    /**
     * Same lazy list creation as the other adders; items are appended in call order and duplicates
     * are not filtered.
     */
    public RecoveryPlanEditSpec addTestNetworkMappingsItem(TestNetworkMappingsSpec testNetworkMappingsItem) {
        if (testNetworkMappings == null) {
            testNetworkMappings = new ArrayList<>();
        }
        this.testNetworkMappings.add(testNetworkMappingsItem);
        return this;
    }

    /**
     * A list of test network mappings to be used for the recovery plan.
     * If existing test network mapping is not part of the list - it will be removed from the recovery plan
     * and site-level mapping will be used.
     * If at site level there is no test network mapping defined, an isolated test network will be
     * created during test operation.
     * If null - no changes in the test network mappings will be done.
     *
     * @return testNetworkMappings
     **/
    @Schema(description = "A list of test network mappings to be used for the recovery plan." +
            "If existing test network mapping is not part of the list - it will be removed from the recovery plan " +
            "and site-level mapping will be used." +
            "If at site level there is no test network mapping defined, an isolated test network will be " +
            "created during test operation." +
            "If null - no changes in the test network mappings will be done.")
    public List<TestNetworkMappingsSpec> getTestNetworkMappings() {
        return testNetworkMappings;
    }

    public void setTestNetworkMappings(List<TestNetworkMappingsSpec> testNetworkMappings) {
        this.testNetworkMappings = testNetworkMappings;
    }

    /**
     * Stores the given list by reference; a later addVmsToSuspendItem call appends to that same
     * caller-owned list.
     */
    public RecoveryPlanEditSpec vmsToSuspend (List<String> vmsToSuspend){
        this.vmsToSuspend = vmsToSuspend;
        return this;
    }

    /**
     * Creates the list on first use; once any VM is added the field is no longer null, so by the
     * getter's rule every currently suspended VM not added here stops being suspended.
     */
    public RecoveryPlanEditSpec addVmsToSuspendItem(String vmsToSuspendItem) {
        if (vmsToSuspend == null) {
            vmsToSuspend = new ArrayList<>();
        }
        this.vmsToSuspend.add(vmsToSuspendItem);
        return this;
    }

    /**
     * A list of VMs to be suspended during recovery.
     * Must contain references for VMs from the recovery site.
     * If a currently suspended VM is not part of this spec when modifying the recovery plan,
     * it will not be suspended anymore.
     * If null - VMs to be suspended will not be changed.
     *
     * @return vmsToSuspend
     **/
    @Schema(description = " A list of VMs to be suspended during recovery. " +
            "Must contain references for VMs from the recovery site." +
            "If a currently suspended VM is not part of this spec when modifying the recovery plan, " +
            "it will not be suspended anymore." +
            "If null - VMs to be suspended will not be changed.")
    public List<String> getVmsToSuspend() {
        return vmsToSuspend;
    }

    public void setVmsToSuspend(List<String> vmsToSuspend) {
        this.vmsToSuspend = vmsToSuspend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecoveryPlanEditSpec recoveryPlanEditSpec = (RecoveryPlanEditSpec) o;
        // Compares all six fields with Objects.equals, so lists must match element by element and
        // in the same order, and a null list never equals an empty one, keeping the no-change and
        // clear-all requests distinct.
        return Objects.equals(this.name, recoveryPlanEditSpec.name) &&
                Objects.equals(this.description, recoveryPlanEditSpec.description) &&
                Objects.equals(this.protectedVcGuid, recoveryPlanEditSpec.protectedVcGuid) &&
                Objects.equals(this.protectionGroups, recoveryPlanEditSpec.protectionGroups) &&
                Objects.equals(this.testNetworkMappings, recoveryPlanEditSpec.testNetworkMappings) &&
                Objects.equals(this.vmsToSuspend, recoveryPlanEditSpec.vmsToSuspend);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, in the same order, so equal specs give equal
        // hashes.
        return Objects.hash(this.name, this.description, this.protectedVcGuid,
                this.protectionGroups, this.testNetworkMappings, this.vmsToSuspend);
    }

    @Override
    public String toString()  {
        // Lists each field on an indented line through StringUtils, with commas between them,
        // vmsToSuspend last and the closing brace on its own line.
        return "RecoveryPlanEditSpec {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", this.description), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", this.protectedVcGuid), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", this.protectionGroups), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("testNetworkMappings = ", this.testNetworkMappings), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmsToSuspend = ", this.vmsToSuspend), false) +
                "\n}";
    }
}
