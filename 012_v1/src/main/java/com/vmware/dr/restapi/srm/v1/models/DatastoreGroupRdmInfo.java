/*
 * Describes one RDM of a datastore group with an id, a name and an issue type, built either
 * through fluent methods that return the same instance or through plain setters. All three fields
 * start null and stay null unless set. equals, hashCode and toString use exactly these three
 * fields and ignore anything inherited from AbstractDrModel.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Instances fill the rdmKeys list of DatastoreGroupInfo, one per RDM.
 */
@Schema(description = "Information about the RDM found in a datastore group.")

public class DatastoreGroupRdmInfo extends AbstractDrModel {

  private String id = null;

  private String name = null;

  private DatastoreGroupIssueType issueType = null;

  /**
   * Returns this, so new
   * DatastoreGroupRdmInfo().id("r1").name("disk").issueType(DatastoreGroupIssueType.NONE) builds a
   * fully populated item in one expression.
   */
  public DatastoreGroupRdmInfo id(String id) {
    this.id = id;
    return this;
  }


  @Schema(description = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * @param name  The name of the entity.
   */
  public DatastoreGroupRdmInfo name(String name) {
    this.name = name;
    return this;
  }


  /**
   * The name of the entity.
   *
   * @return name
   */
  @Schema(description = "The name of the entity.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * @param issueType  Identifies the issue type. <ul> <li> NONE: No configuration is present <li> MISSING_PROTECTION:
   *                   Unassigned datastore needs to be added to the protection group <li> CONFLICT: Datastore is
   *                   missing from the protection group but cannot be included because it is currently protected in a
   *                   different protection group <li> NOT_REPLICATED: Cannot protect datastore because the underlying
   *                   storage devices are not configured for replication. </ul>
   */
  public DatastoreGroupRdmInfo issueType(DatastoreGroupIssueType issueType) {
    // Accepts null, which leaves the item with no issue type; equals and hashCode treat that state
    // as different from NONE.
    this.issueType = issueType;
    return this;
  }


  /**
   * Identifies the issue type. <ul> <li> NONE: No configuration is present <li> MISSING_PROTECTION: Unassigned
   * datastore needs to be added to the protection group <li> CONFLICT: Datastore is missing from the protection group
   * but cannot be included because it is currently protected in a different protection group <li> NOT_REPLICATED:
   * Cannot protect datastore because the underlying storage devices are not configured for replication. </ul>
   *
   * @return issueType
   */
  @Schema(description = "Protection group configuration issue types.   <ul> <li> NONE: No configuration is present <li>"
          + " MISSING_PROTECTION: Unassigned datastore needs to be added to the protection group <li> CONFLICT: "
          + "Datastore is missing from the protection group but cannot be included because it is currently protected "
          + "in a different protection group <li> NOT_REPLICATED: Cannot protect datastore because the underlying "
          + "storage devices are not configured for replication. </ul>")

  public DatastoreGroupIssueType getIssueType() {
    return issueType;
  }

  public void setIssueType(DatastoreGroupIssueType issueType) {
    this.issueType = issueType;
  }

  /**
   * @return true if the objects are equal
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass instance with identical fields compares
    // unequal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastoreGroupRdmInfo datastoreGroupRdmInfo = (DatastoreGroupRdmInfo) o;
    // Fields are compared with Objects.equals, so two items with null issue types count as equal,
    // while null and NONE do not.
    return Objects.equals(this.id, datastoreGroupRdmInfo.id) && Objects.equals(this.name, datastoreGroupRdmInfo.name) && Objects.equals(this.issueType, datastoreGroupRdmInfo.issueType);
  }

  /**
   * @return an hashcode for the object
   */
  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, so equal items always share a hash code.
    return Objects.hash(id, name, issueType);
  }

  /**
   * @return a string representation of the object
   */
  @Override
  public String toString() {
    // Renders each field as a labelled entry on its own line passed through StringUtils.indent,
    // separated by commas and closed by a brace on a new line.
    return new StringBuilder("DatastoreGroupRdmInfo {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false))
        .append("\n}").toString();
  }
}
