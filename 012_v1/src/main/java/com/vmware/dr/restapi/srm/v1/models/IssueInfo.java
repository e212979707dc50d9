/*
 * Holds one issue reported against an entity as a mutable bean: the entity id, a display name, a
 * text, a time, a severity and a category. Each property has a getter, a setter and a chaining
 * method that sets the field and returns the same object. equals and hashCode compare all six
 * fields, so two issues with identical values count as equal. toString prints the fields in
 * declaration order.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

/**
 * The schema lists IssueInfoDrResponseEntity as a subtype, which is the form that adds a _meta
 * property to this payload.
 */
@DrModel
@Schema(
        description = "Issue information",
        subTypes = { IssueInfoDrResponseEntity.class }
)
public class IssueInfo extends AbstractDrModel {

    // This field is public and null by default, like every field here, so callers may read or
    // write it directly without the accessors.
    @MoRef
    public String entity = null;
    public String entityName = null;
    public String description = null;
    public Date timestamp = null;
    // Severity is limited to the two StatusEnum values, and null means it was not set.
    public IssueInfo.StatusEnum status = null;
    
    // Gives the category of the entity the issue concerns; UNKNOWN is a value of its own and is
    // distinct from a null issueType.
    public enum IssueTypeEnum {
        VC,
        VRS,
        VRMS,
        SRM,
        PROTECTION_GROUP,
        RECOVERY_PLAN,
        UNKNOWN
    }
    
    public IssueTypeEnum issueType = null;


    
    public enum StatusEnum {
        WARNING,
        ERROR
    }

    
    /*
     * The ID of the entity this issue is about.
     **/
    @Schema(description = "The ID of the entity this issue is about.")
    public String getEntity() {
        return entity;
    }
    public void setEntity(String entity) {
        this.entity = entity;
    }
    // Assigns like setEntity but returns this, so for example new
    // IssueInfo().entity(id).status(StatusEnum.ERROR) builds an issue in one expression.
    public IssueInfo entity(String entity) {
        this.entity = entity;
        return this; 
    }

    public String getEntityName() {
        return entityName;
    }
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
    public IssueInfo entityName(String entityName) {
        this.entityName = entityName;
        return this; 
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public IssueInfo description(String description) {
        this.description = description;
        return this; 
    }

    public Date getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
    public IssueInfo timestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this; 
    }

    public IssueInfo.StatusEnum getStatus() {
        return status;
    }
    public void setStatus(IssueInfo.StatusEnum status) {
        this.status = status;
    }
    public IssueInfo status(IssueInfo.StatusEnum status) {
        this.status = status;
        return this; 
    }

    public IssueTypeEnum getIssueType() {
        return issueType;
    }
    
    public void setIssueType(IssueTypeEnum issueType) {
        this.issueType = issueType;
    }

    public IssueInfo issueType(IssueTypeEnum issueType) {
        this.issueType = issueType;
        return this;
    }
    
    // The getClass comparison is used instead of instanceof, so an IssueInfoDrResponseEntity never
    // equals a plain IssueInfo with the same six fields.
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IssueInfo that = (IssueInfo)o;
        return Objects.equals(this.entity, that.entity)
            && Objects.equals(this.entityName, that.entityName)
            && Objects.equals(this.description, that.description)
            && Objects.equals(this.timestamp, that.timestamp)
            && Objects.equals(this.status, that.status)
            && Objects.equals(this.issueType, that.issueType);
    }
    // Hashes the same six fields that equals compares, so equal objects get equal hashes; changing
    // a field after adding the object to a hash set changes its hash.
    @Override public int hashCode() {
        return Objects.hash(entity, entityName, description, timestamp, status, issueType);
    }

    // Builds a brace-wrapped block with one entry per field, each passed through the StringUtils
    // helpers, with commas between entries and none after the last.
    @Override public String toString() {
        return "IssueInfo {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("entity = ", entity), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("timestamp = ", timestamp), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false) +
        "\n" + "}";
    }

}
