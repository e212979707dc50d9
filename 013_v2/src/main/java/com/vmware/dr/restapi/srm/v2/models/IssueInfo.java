/*
 * Describes one reported issue: the ID and name of the entity it concerns, a text description, a
 * millisecond timestamp, a severity from StatusEnum and a category from IssueTypeEnum. The nested
 * enums fix the allowed categories and severities. Every field except timestamp is public, so it
 * can be assigned directly as well as through the setters and chaining methods, which just store
 * the value and return this instance. The schema names IssueInfoDrResponseEntity as a subtype,
 * which adds metadata to the same data.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Issue information.
 */

@DrModel
@Schema(description = "Issue information.", subTypes = IssueInfoDrResponseEntity.class)
public class IssueInfo extends AbstractDrModel {

    /**
     * The IssueTypeEnum enum.
     *
     */
    public enum IssueTypeEnum {
        /**
         * vCenter issue.
         *
         */
        VC,
        /**
         * Replication server issue.
         *
         */
        VRS,
        /**
         * Replication manager server issue.
         *
         */
        VRMS,
        /**
         * SRM server issue.
         *
         */
        SRM,
        /**
         * Protection group issue.
         *
         */
        PROTECTION_GROUP,
        /**
         * Recovery plan issue.
         *
         */
        RECOVERY_PLAN,
        /**
         * Declared last, so it has the highest ordinal; adding a new kind before it shifts
         * UNKNOWN's ordinal and its position in compareTo.
         */
        UNKNOWN;
    }

    /**
     * The StatusEnum enum.
     *
     */
    public enum StatusEnum { WARNING, ERROR };

    public String entity;

    public String entityName;

    public String description;

    /**
     * A primitive long, so an issue built without a timestamp reports 0 rather than null.
     */
    private long timestamp;

    /**
     * Severity limited to WARNING or ERROR; null until set.
     */
    public StatusEnum status;

    /**
     * Category from IssueTypeEnum; null until set.
     */
    public IssueTypeEnum issueType;

    public IssueInfo entity(String entity) {
        setEntity(entity);
        return this;
    }

    /**
     * The ID of the entity this issue is about.
     *
     * @return entity
     */

    @MoRef
    @Schema(description = "The ID of the entity this issue is about.")
    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public IssueInfo entityName(String entityName) {
        setEntityName(entityName);
        return this;
    }

    /**
     * Entity name this issue is about.
     *
     * @return entityName
     */

    @Schema(description = "Entity name this issue is about.", nullable = true)
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public IssueInfo description(String description) {
        setDescription(description);
        return this;
    }

    /**
     * Description of the issue.
     *
     * @return description
     */

    @Schema(description = "Description of the issue.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public IssueInfo timestamp(long timestamp) {
        setTimestamp(timestamp);
        return this;
    }

    /**
     * The timestamp of the issue, in milliseconds.
     *
     * @return timestamp
     */

    @Schema(description = "The timestamp of the issue, in milliseconds.")
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public IssueInfo status(StatusEnum status) {
        setStatus(status);
        return this;
    }


    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public IssueInfo issueType(IssueTypeEnum issueType) {
        setIssueType(issueType);
        return this;
    }


    public IssueTypeEnum getIssueType() {
        return issueType;
    }

    public void setIssueType(IssueTypeEnum issueType) {
        this.issueType = issueType;
    }

    /**
     * Compares all six fields, timestamp included, so the same issue reported at two different
     * times yields two unequal objects; getClass() also keeps an IssueInfoDrResponseEntity from
     * equalling a plain IssueInfo with the same fields.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IssueInfo issueInfo = (IssueInfo) o;
        return Objects.equals(entity, issueInfo.entity) &&
                Objects.equals(entityName, issueInfo.entityName) &&
                Objects.equals(description, issueInfo.description) &&
                Objects.equals(timestamp, issueInfo.timestamp) &&
                Objects.equals(status, issueInfo.status) &&
                Objects.equals(issueType, issueInfo.issueType);
    }

    /**
     * Objects.hash boxes timestamp into a Long and combines it with the other five fields,
     * matching what equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(entity, entityName, description, timestamp, status, issueType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IssueInfo {").append(StringUtils.indent
        ("\n" + StringUtils.toStringMemberObject("entity = ", entity), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("timestamp = ", timestamp), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",").append
        (StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false))
                .append("\n}");

        return sb.toString();
    }

}
