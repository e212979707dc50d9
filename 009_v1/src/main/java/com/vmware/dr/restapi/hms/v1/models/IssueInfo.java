/*
 * Describes one reported issue: the entity it concerns and that entity's name, a text description,
 * a timestamp, a severity from StatusEnum and a source category from IssueTypeEnum. Every field
 * starts null and is filled by chained methods that return this or by setters. The chained method
 * for the entity field is named entityRef, while its getter and setter use entity. equals,
 * hashCode and toString all cover the same six fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

/**
 * Issue information.
 **/

@DrModel
@Schema(
    description = "Issue information.",
    subTypes = {IssueInfoDrResponseEntity.class}
)

public class IssueInfo extends AbstractDrModel {


  // Tagged @MoRef with no types given, unlike the datastore ID in DatastorePathData, which lists
  // Datastore.
  @MoRef
  private String entity = null;
  private String entityName = null;
  private String description = null;
  // Stored by reference: timestamp and setTimestamp keep the caller's Date object, and
  // getTimestamp returns that same object. Changing the Date afterwards therefore changes this
  // issue and its hash code.
  private Date timestamp = null;

  // Severity of the issue. Only these two constants exist, and an issue whose status was never set
  // holds null rather than either of them.
  public enum StatusEnum {
    WARNING,
    ERROR
  };
  private StatusEnum status = null;

  // Source category of the issue. UNKNOWN is an ordinary constant, and it is distinct from leaving
  // issueType null. The two compare unequal in equals.
  public enum IssueTypeEnum {
    VC,
    VRS,
    VRMS,
    UNKNOWN
  };
  private IssueTypeEnum issueType = null;

  public IssueInfo() {

  }


  // Chained setter for the entity field despite its different name. It returns this so it can be
  // chained with the other builder calls.
  public IssueInfo entityRef(String entityRef) {
    this.entity = entityRef;
    return this;
  }

    /**
      * The entity this issue is about.
     * @return entity
   **/
  @Schema(description = "The entity this issue is about.")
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
      * The entity name this issue is about
     * @return entityName
   **/
  @Schema(description = "The entity name this issue is about")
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
      * Get the description
     * @return description
   **/
  @Schema(description = "Get the description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }


  public IssueInfo timestamp(Date timestamp) {
    this.timestamp = timestamp;
    return this;
  }

    /**
      * The timestamp of the issue.
     * @return timestamp
   **/
  @Schema(description = "The timestamp of the issue.")
  public Date getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Date timestamp) {
    this.timestamp = timestamp;
  }


  public IssueInfo status(StatusEnum status) {
    this.status = status;
    return this;
  }

    /**
      * Get the status
     * @return status
   **/
  @Schema(description = "Get the status")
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
      * Get the issue type
     * @return issueType
   **/
  @Schema(description = "Get the issue type")
  public IssueTypeEnum getIssueType() {
    return issueType;
  }

  public void setIssueType(IssueTypeEnum issueType) {
    this.issueType = issueType;
  }




  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check means an IssueInfoDrResponseEntity is never equal to a plain IssueInfo,
    // whatever its field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueInfo issueInfo = (IssueInfo) o;
    // timestamp is compared with Date.equals, so two issues match only when their times agree to
    // the millisecond. Any field that is null matches only a null.
    return Objects.equals(entity, issueInfo.entity) &&
        Objects.equals(entityName, issueInfo.entityName) &&
        Objects.equals(description, issueInfo.description) &&
        Objects.equals(timestamp, issueInfo.timestamp) &&
        Objects.equals(status, issueInfo.status) &&
        Objects.equals(issueType, issueInfo.issueType);
  }

  @Override
  public int hashCode() {
    // Combines the same six fields that equals checks, so equal issues hash alike.
    return Objects.hash(entity, entityName, description, timestamp, status, issueType);
  }


  @Override
  public String toString() {
    // Writes one labelled line per field, in declaration order, with commas between the lines and
    // a final newline before the closing brace.
    return "IssueInfo {" +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("entity = ", entity), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("timestamp = ", timestamp), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("status = ", status), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false) + "\n" +
      "}";
  }
}
