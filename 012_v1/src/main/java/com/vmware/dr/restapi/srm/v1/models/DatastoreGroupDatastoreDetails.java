/*
 * Describes one datastore as seen when checking a protection group. It records the datastore's
 * reference and name, the configuration issue found for it, and the conflicting protection group's
 * reference and name when there is one. Capacity numbers sit in a nested DatastoreCapacityDetails.
 * Each field starts null and is written by a fluent method that returns this or by a plain setter.
 * equals and hashCode compare all six fields, reaching into the nested capacity object through its
 * own equals and hashCode, and toString prints each field on its own line.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class DatastoreGroupDatastoreDetails extends AbstractDrModel {

    @MoRef(types = "Datastore")
    private String id = null;

    private String name = null;

    private DatastoreGroupIssueType issueType = null;

    /**
     * Tagged with two accepted reference types, so the conflicting group may be of either listed
     * protection group kind.
     */
    @MoRef(types = {"DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup"})
    private String conflictProtectionGroup = null;

    /**
     * Kept alongside the group reference; the setters do not tie it to issueType, so the two can
     * be set in any combination.
     */
    private String conflictProtectionGroupName = null;

    /**
     * Nested model; null when no capacity data is attached, and compared by value through
     * DatastoreCapacityDetails.equals.
     */
    private DatastoreCapacityDetails capacityDetails = null;

    /**
     * An ID of the datastore.
     *
     */
    public DatastoreGroupDatastoreDetails id(String id) {
        // Stores the value as given, null included, and returns this; e.g. new
        // DatastoreGroupDatastoreDetails().id(x).name(n).issueType(t) fills three fields in one
        // expression.
        this.id = id;
        return this;
    }

    /**
     * An ID of the datastore.
     *
     * @return id
     */
    @Schema(description = "An ID of the datastore.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name of the datastore.
     *
     */
    public DatastoreGroupDatastoreDetails name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The name of the datastore.
     *
     * @return name
     */
    @Schema(description = "The name of the datastore.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Protection group configuration issue types.   <ul> <li> NONE: No configuration is         present <li> MISSING_PROTECTION: Unassigned datastore needs to be added         to the protection group <li> CONFLICT: Datastore is missing from the protection group         but cannot be included because it is currently protected in a different         protection group <li> NOT_REPLICATED: Cannot protect datastore         because underlying storage devices are not configured for replication. </ul>
     *
     */
    public DatastoreGroupDatastoreDetails issueType(DatastoreGroupIssueType issueType) {
        // Holds whichever DatastoreGroupIssueType the caller passes; no value is inferred here
        // from the conflict fields.
        this.issueType = issueType;
        return this;
    }

    /**
     * Protection group configuration issue types.   <ul> <li> NONE: No configuration is         present <li> MISSING_PROTECTION: Unassigned datastore needs to be added         to the protection group <li> CONFLICT: Datastore is missing from the protection group         but cannot be included because it is currently protected in a different         protection group <li> NOT_REPLICATED: Cannot protect datastore         because underlying storage devices are not configured for replication. </ul>
     *
     * @return issueType
     */
    @Schema(description = "Protection group configuration issue types.   <ul> <li> NONE: No configuration is present <li> MISSING_PROTECTION: Unassigned datastore needs to be added to the protection group <li> CONFLICT: Datastore is missing from the protection group but cannot be included because it is currently protected in a different protection group <li> NOT_REPLICATED: Cannot protect datastore because underlying storage devices are not configured for replication. </ul>")
    public DatastoreGroupIssueType getIssueType() {
        return issueType;
    }

    public void setIssueType(DatastoreGroupIssueType issueType) {
        this.issueType = issueType;
    }

    /**
     * An ID of the conflict protection group, if any.
     *
     */
    public DatastoreGroupDatastoreDetails conflictProtectionGroup(String conflictProtectionGroup) {
        this.conflictProtectionGroup = conflictProtectionGroup;
        return this;
    }

    /**
     * An ID of the conflict protection group, if any.
     *
     * @return conflictProtectionGroup
     */
    @Schema(description = "An ID of the conflict protection group, if any.")
    public String getConflictProtectionGroup() {
        return conflictProtectionGroup;
    }

    public void setConflictProtectionGroup(String conflictProtectionGroup) {
        this.conflictProtectionGroup = conflictProtectionGroup;
    }

    /**
     * The name of the protection group this entity is in conflict with. Only available when <code>issueType</code> is CONFLICT.
     *
     */
    public DatastoreGroupDatastoreDetails conflictProtectionGroupName(String conflictProtectionGroupName) {
        this.conflictProtectionGroupName = conflictProtectionGroupName;
        return this;
    }

    /**
     * The name of the protection group this entity is in conflict with. Only available when <code>issueType</code> is CONFLICT.
     *
     * @return conflictProtectionGroupName
     */
    @Schema(description = "The name of the protection group this entity is in conflict with. Only available when <code>issueType</code> is CONFLICT.")
    public String getConflictProtectionGroupName() {
        return conflictProtectionGroupName;
    }

    public void setConflictProtectionGroupName(String conflictProtectionGroupName) {
        this.conflictProtectionGroupName = conflictProtectionGroupName;
    }

    /**
     * Keeps the capacity object by reference, so later changes made through its setters also
     * change what this object's equals, hashCode and toString see.
     */
    public DatastoreGroupDatastoreDetails capacityDetails(DatastoreCapacityDetails capacityDetails) {
        this.capacityDetails = capacityDetails;
        return this;
    }

    /**
     * Additional capacity details.
     *
     * @return capacityDetails
     */
    @Schema(description = "")
    public DatastoreCapacityDetails getCapacityDetails() {
        return capacityDetails;
    }

    public void setCapacityDetails(DatastoreCapacityDetails capacityDetails) {
        this.capacityDetails = capacityDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass is never equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatastoreGroupDatastoreDetails datastoreGroupDatastoreDetails = (DatastoreGroupDatastoreDetails) o;
        // All six fields must match through null-safe Objects.equals; e.g. two entries with the
        // same id and name but different issueType values are unequal.
        return Objects.equals(this.id, datastoreGroupDatastoreDetails.id)
                && Objects.equals(this.name, datastoreGroupDatastoreDetails.name)
                && Objects.equals(this.issueType, datastoreGroupDatastoreDetails.issueType)
                && Objects.equals(this.conflictProtectionGroup, datastoreGroupDatastoreDetails.conflictProtectionGroup)
                && Objects.equals(this.conflictProtectionGroupName, datastoreGroupDatastoreDetails.conflictProtectionGroupName)
                && Objects.equals(this.capacityDetails, datastoreGroupDatastoreDetails.capacityDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects share a hash.
        return Objects.hash(id, name, issueType, conflictProtectionGroup, conflictProtectionGroupName, capacityDetails);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output starts with the class name and an opening brace, each field follows on a new
        // line, and a newline plus closing brace ends it.
        sb.append("DatastoreGroupDatastoreDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("conflictProtectionGroup = ", conflictProtectionGroup), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("conflictProtectionGroupName = ", conflictProtectionGroupName), false)).append(',');
        // capacityDetails goes through StringUtils.toStringMemberObject like the other fields; as
        // the last member it takes no trailing comma.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacityDetails = ", capacityDetails), false));
        sb.append("\n}");
        return sb.toString();
    }

}
