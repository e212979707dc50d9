/*
 * Describes one reported issue: the entity it concerns and that entity's name, a text description,
 * a millisecond timestamp, a severity from StatusEnum and a source from IssueTypeEnum. As in the
 * other models, each field has a fluent setter returning this plus a JavaBean getter and setter,
 * and equals, hashCode and toString cover all six fields. Only the timestamp is marked required in
 * the schema, and the entity getter carries MoRef with no type restriction. The Schema subTypes
 * link names IssueInfoDrResponseEntity, the form returned with response metadata.
 */
package com.vmware.dr.restapi.hms.v2.models;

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
    * Severity levels; when status is set, an issue is one of these two, and an unset status stays
    * null.
    */
   @Schema(description = "The issue status.")
   public enum StatusEnum {
      WARNING,
      ERROR
   }

   @Schema(description = "The issue type.")
   public enum IssueTypeEnum {
      VC,
      VRS,
      VRMS,
      UNKNOWN
   }

   /**
    * Written by both setEntity and the fluent entityRef, so the builder name and the getter name
    * differ for the same value.
    */
   private String entity;

   private String entityName;

   private String description;

   /**
    * Primitive and schema-required; if never set it stays 0, and equals compares that 0 like any
    * other value.
    */
   private long timestamp;

   private StatusEnum status;

   private IssueTypeEnum issueType;


   /**
    * Named entityRef but writes the entity field, so getEntity returns whatever is passed here.
    */
   public IssueInfo entityRef(String entityRef) {
       this.entity = entityRef;
       return this;
   }

   /**
    * The entity this issue is about.
    *
    * @return entity
   */
  @MoRef
  @Schema(
    description = "The entity this issue is about.",
    required = false
                )
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }


   public IssueInfo entityName(String entityName) {
       this.entityName = entityName;
       return this;
   }

   /**
    * The entity name this issue is about.
    *
    * @return entityName
   */
  @Schema(
    description = "The entity name this issue is about.",
    required = false, 
                nullable = true)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }


   public IssueInfo description(String description) {
       this.description = description;
       return this;
   }

   /**
    * The description of the issue.
    *
    * @return description
   */
  @Schema(
    description = "The description of the issue.",
    required = false, 
                nullable = false)
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }


   public IssueInfo timestamp(long timestamp) {
       // Unlike the other fluent setters, this one goes through setTimestamp, so a subclass
       // overriding setTimestamp also changes what the builder does.
       this.setTimestamp(timestamp);
       return this;
   }

   /**
    * The timestamp of the issue, in milliseconds.
    *
    * @return timestamp
   */
  @Schema(
    description = "The timestamp of the issue, in milliseconds.",
    required = true
                )
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }


   public IssueInfo status(StatusEnum status) {
       this.status = status;
       return this;
   }

   /**
    * Get status.
    *
    * @return status
   */
  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }


   public IssueInfo issueType(IssueTypeEnum issueType) {
       this.issueType = issueType;
       return this;
   }

   /**
    * Get issueType.
    *
    * @return issueType
   */
  public IssueTypeEnum getIssueType() {
    return issueType;
  }

  public void setIssueType(IssueTypeEnum issueType) {
    this.issueType = issueType;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison keeps an IssueInfo and an IssueInfoDrResponseEntity unequal even
    // when all six fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueInfo issueInfo = (IssueInfo) o;
    return Objects.equals(this.entity, issueInfo.entity) &&
        Objects.equals(this.entityName, issueInfo.entityName) &&
        Objects.equals(this.description, issueInfo.description) &&
        Objects.equals(this.timestamp, issueInfo.timestamp) &&
        Objects.equals(this.status, issueInfo.status) &&
        Objects.equals(this.issueType, issueInfo.issueType)
    ;
  }

  @Override
  public int hashCode() {
    return Objects.hash(entity, entityName, description, timestamp, status, issueType
    );
  }

  @Override
  public String toString() {
    return "IssueInfo {" +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("entity = ", entity), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("timestamp = ", timestamp), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false) + "\n" +    "}";
  }
}
