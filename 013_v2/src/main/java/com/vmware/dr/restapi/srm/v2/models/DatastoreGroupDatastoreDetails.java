/*
 * Reports one datastore within a datastore group: its ID and name, the issue found, the ID and
 * name of any conflicting protection group, and its capacity. The ID fields carry @MoRef naming
 * the object types they refer to. Every field starts null and is set through chaining methods or
 * setters. Nothing links the fields, so callers must keep the conflict fields consistent with
 * issueType themselves. equals and hashCode cover all six fields, compare capacityDetails through
 * DatastoreCapacityDetails.equals, and ignore inherited AbstractDrModel state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details of a datastore of a datastore group.
 */
@Schema(
      description = "Details of a datastore of a datastore group.")
public class DatastoreGroupDatastoreDetails extends AbstractDrModel {

    /**
     * An ID of the datastore.
     */
    @MoRef(types = { "Datastore" })
    private String id = null;

    
    /**
     * The name of the datastore.
     */
    private String name = null;

    
    /**
     * The issue type of the datastore.
     */
    private DatastoreGroupIssueType issueType = null;

    
    /**
     * An ID of the conflict protection group, if any.
     */
    @MoRef(types = { "DrReplicationProtectionGroup",
                     "DrReplicationVmProtectionGroup" })
    private String conflictProtectionGroup = null;

    
    /**
     * The name of the protection group this entity is in conflict with.
     */
    private String conflictProtectionGroupName = null;

    
    /**
     * The capacity details of the datastore.
     */
    private DatastoreCapacityDetails capacityDetails = null;



    public DatastoreGroupDatastoreDetails id(String id) {
        setId(id);
        return this;
    }

     /**
     * An ID of the datastore.
     * @return id
    **/
      @Schema(
          description = "An ID of the datastore.")
    public String getId() {
        // No validation constraint applies, so null passes. The field's @MoRef annotation names
        // Datastore as its type.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public DatastoreGroupDatastoreDetails name(String name) {
        setName(name);
        return this;
    }

     /**
     * The name of the datastore.
     * @return name
    **/
      @Schema(nullable = true,
          description = "The name of the datastore.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public DatastoreGroupDatastoreDetails issueType(DatastoreGroupIssueType issueType) {
        setIssueType(issueType);
        return this;
    }

     /**
     * The issue type of the datastore.
     * @return issueType
    **/
    public DatastoreGroupIssueType getIssueType() {
        // May be null, since the field starts null and no constraint applies.
        return issueType;
    }

    public void setIssueType(DatastoreGroupIssueType issueType) {
        this.issueType = issueType;
    }


    public DatastoreGroupDatastoreDetails conflictProtectionGroup(String conflictProtectionGroup) {
        setConflictProtectionGroup(conflictProtectionGroup);
        return this;
    }

     /**
     * An ID of the conflict protection group, if any. <p>Only available when <code>issueType</code> is CONFLICT.
     * @return conflictProtectionGroup
    **/
      @Schema(nullable = true,
          description = "An ID of the conflict protection group, if any. <p>Only available when <code>issueType</code> is CONFLICT.")
    public String getConflictProtectionGroup() {
        // Documented as present only for issueType CONFLICT, but neither this getter nor the
        // setter checks issueType. A value stored under another issue type is returned as is. The
        // field's @MoRef lists two protection group types.
        return conflictProtectionGroup;
    }

    public void setConflictProtectionGroup(String conflictProtectionGroup) {
        // Setting the conflict ID does not set the matching name. Call conflictProtectionGroupName
        // as well so that equals and toString see both.
        this.conflictProtectionGroup = conflictProtectionGroup;
    }


    public DatastoreGroupDatastoreDetails conflictProtectionGroupName(String conflictProtectionGroupName) {
        setConflictProtectionGroupName(conflictProtectionGroupName);
        return this;
    }

     /**
     * The name of the protection group this entity is in conflict with.<p>Only available when <code>issueType</code> is CONFLICT.
     * @return conflictProtectionGroupName
    **/
      @Schema(nullable = true,
          description = "The name of the protection group this entity is"
                + " in conflict with.<p>Only available when <code>issueType</code> "
                + "is CONFLICT.")
    public String getConflictProtectionGroupName() {
        return conflictProtectionGroupName;
    }

    public void setConflictProtectionGroupName(String conflictProtectionGroupName) {
        this.conflictProtectionGroupName = conflictProtectionGroupName;
    }


    public DatastoreGroupDatastoreDetails capacityDetails(DatastoreCapacityDetails capacityDetails) {
        setCapacityDetails(capacityDetails);
        return this;
    }

     /**
     * The capacity details of the datastore.
     * @return capacityDetails
    **/
    public DatastoreCapacityDetails getCapacityDetails() {
        // Returned by reference, so changes made to the returned object alter this object's
        // equality and hash.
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatastoreGroupDatastoreDetails datastoreGroupDatastoreDetails = (DatastoreGroupDatastoreDetails) o;
        // capacityDetails matches when both are null, or when both hold equal total and used
        // values, for example 500/200 against 500/200.
        return Objects.equals(this.id, datastoreGroupDatastoreDetails.id) &&
            Objects.equals(this.name, datastoreGroupDatastoreDetails.name) &&
            Objects.equals(this.issueType, datastoreGroupDatastoreDetails.issueType) &&
            Objects.equals(this.conflictProtectionGroup, datastoreGroupDatastoreDetails.conflictProtectionGroup) &&
            Objects.equals(this.conflictProtectionGroupName, datastoreGroupDatastoreDetails.conflictProtectionGroupName) &&
            Objects.equals(this.capacityDetails, datastoreGroupDatastoreDetails.capacityDetails);
    }

    @Override
    public int hashCode() {
        // Objects.hash calls capacityDetails.hashCode, which hashes its two longs, so equal nested
        // capacities give equal hashes here.
        return Objects.hash(id, name, issueType, conflictProtectionGroup, conflictProtectionGroupName, capacityDetails);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("DatastoreGroupDatastoreDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("conflictProtectionGroup = ", conflictProtectionGroup), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("conflictProtectionGroupName = ", conflictProtectionGroupName), false)).append(",");
        // Last member, so no trailing comma before the closing brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacityDetails = ", capacityDetails), false));
        sb.append("\n}");
        return sb.toString();
    }
}
