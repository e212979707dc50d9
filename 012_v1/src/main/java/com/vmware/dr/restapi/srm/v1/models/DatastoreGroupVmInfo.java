/*
 * Extends VirtualMachineInfo with what a VM looks like inside one datastore group: the datastores
 * holding its disks, its protection status there, and its protection issues. Fields are set
 * through chaining methods that return this or through plain setters, and addDatastoresItem
 * creates the list on first use. equals and hashCode combine the parent's result with these three
 * fields, and toString nests the parent's string at the end.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "Details about VMs in the context of a datastore group.")

public class DatastoreGroupVmInfo extends VirtualMachineInfo implements DrData {

  private List<@MoRef(types = "Datastore") String> datastores = null;

  private DatastoreVmProtectionStatus protectionStatus = null;

  private List<DatastoreGroupVmProtectionIssue> protectionIssues = null;

  /**
   * @param datastores  A list of IDs of datastores related to the VM.
   */
  public DatastoreGroupVmInfo datastores(List<String> datastores) {
    // Keeps the caller's list by reference, so addDatastoresItem later appends into it.
    this.datastores = datastores;
    return this;
  }

  /**
   * @param datastoresItem  The ID of the datastore related to the VM.
   */
  public DatastoreGroupVmInfo addDatastoresItem(String datastoresItem) {
    // The first call on a fresh object replaces null with a new ArrayList; duplicates are not
    // filtered.
    if (this.datastores == null) {
      this.datastores = new ArrayList<>();
    }
    this.datastores.add(datastoresItem);
    return this;
  }


  /**
   * Datastores that have disks of this VM.
   *
   * @return datastores
   */
  @Schema(description = "Datastores that have disks of this VM.")
  public List<String> getDatastores() {
    return datastores;
  }

  public void setDatastores(List<String> datastores) {
    this.datastores = datastores;
  }

  /**
   * @param protectionStatus  Protection status of the VM in the context of the current datastore group.
   */
  public DatastoreGroupVmInfo protectionStatus(DatastoreVmProtectionStatus protectionStatus) {
    this.protectionStatus = protectionStatus;
    return this;
  }


  /**
   * Protection status of the VM in the context of the current datastore group.
   *
   * @return protectionStatus
   */
  @Schema(description = "Protection status of the VM in the context of the current datastore group.")
  public DatastoreVmProtectionStatus getProtectionStatus() {
    return protectionStatus;
  }

  public void setProtectionStatus(DatastoreVmProtectionStatus protectionStatus) {
    this.protectionStatus = protectionStatus;
  }

  /**
   * Stores the given list in protectionIssues by reference; there is no add method for it, so
   * callers build the list themselves.
   */
  public DatastoreGroupVmInfo protectionIssues(List<DatastoreGroupVmProtectionIssue> detailedStatus) {
    this.protectionIssues = detailedStatus;
    return this;
  }


  /**
   * Information about protection issues with this VM in the context of the current datastore group.
   *
   * @return protectionIssues
   */
  @Schema(description = "Information about protection issues with this VM in the context of the current datastore "
          + "group.")
  public List<DatastoreGroupVmProtectionIssue> getProtectionIssues() {
    return protectionIssues;
  }

  public void setProtectionIssues(List<DatastoreGroupVmProtectionIssue> protectionIssues) {
    this.protectionIssues = protectionIssues;
  }

  /**
   * @return true if the objects are equal
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact class first, so a plain VirtualMachineInfo never equals this subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Parent fields must match before the three fields declared here are compared.
    if (!super.equals(o)) {
      return false;
    }
    DatastoreGroupVmInfo that = (DatastoreGroupVmInfo) o;
    // protectionStatus is compared with ==, while the lists use Objects.equals, which is element
    // by element and order-sensitive.
    return Objects.equals(datastores, that.datastores) && protectionStatus == that.protectionStatus && Objects.equals(protectionIssues, that.protectionIssues);
  }

  /**
   * @return an hashcode for the object
   */
  @Override
  public int hashCode() {
    // Folds in the parent's hash so that objects equal under the combined equals also hash alike.
    return Objects.hash(super.hashCode(), datastores, protectionStatus, protectionIssues);
  }

  /**
   * @return a string representation of the object
   */
  @Override
  public String toString() {
    // Passes true to StringUtils.indent for the two list fields and false for the status, then
    // appends the parent's toString labelled "super = " as the last entry.
    return new StringBuilder("DatastoreGroupVmInfo {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), true))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionStatus = ", protectionStatus), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionIssues = ", protectionIssues), true))
        .append(StringUtils.indent("\nsuper = " + super.toString(), false))
        .append("\n}").toString();
  }
}
