/*
 * Describes a datastore item from vCenter Server inventory. It adds capacity details, file system
 * type, storage item type, overall status, maintenance mode and accessibility to what
 * VcenterServerInventoryItem holds. Each value has a plain setter and a fluent method returning
 * this as VcenterDatastoreItem, so chains through these methods keep the subclass type. equals,
 * hashCode and toString start from the parent's result and then add the six local values, so their
 * outcome also depends on what VcenterServerInventoryItem's versions include.
 * VcenterDatastoreItemDrResponseEntity extends the class for responses that carry metadata.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a vCenter Server datastore item
*/
@DrModel
@Schema(
   description = "Details about a vCenter Server datastore item",
   subTypes = VcenterDatastoreItemDrResponseEntity.class
)

public class VcenterDatastoreItem extends VcenterServerInventoryItem implements DrData {

   /**
    * Stores the reference passed in without copying it. Later changes to that
    * DatastoreCapacityDetails object therefore show through this item and change its equals and
    * hashCode results.
    */
   public VcenterDatastoreItem capacityDetails(DatastoreCapacityDetails capacityDetails) {
      this.setCapacityDetails(capacityDetails);
      return this;
   }

  /**
    * Get capacityDetails
    * @return capacityDetails
  */
  @Schema(description = "")
  public DatastoreCapacityDetails getCapacityDetails() {
    return capacityDetails;
  }

  public void setCapacityDetails(DatastoreCapacityDetails capacityDetails) {
    this.capacityDetails = capacityDetails;
  }

   public VcenterDatastoreItem fileSystemType(FileSystemType fileSystemType) {
      this.setFileSystemType(fileSystemType);
      return this;
   }

  /**
    * Get fileSystemType
    * @return fileSystemType
  */
  @Schema(description = "")
  public FileSystemType getFileSystemType() {
    return fileSystemType;
  }

  public void setFileSystemType(FileSystemType fileSystemType) {
    this.fileSystemType = fileSystemType;
  }

   public VcenterDatastoreItem type(StorageItemType type) {
      this.setType(type);
      return this;
   }

  /**
   * Type of the datastore object
    * @return type
  */
  
   @Schema(description = "Type of the datastore object")
  public StorageItemType getType() {
    return type;
  }

  public void setType(StorageItemType type) {
    this.type = type;
  }

   /**
    * Stored as passed, with no check against type or any other field.
    */
   public VcenterDatastoreItem overallStatus(DatastoreOverallStatus overallStatus) {
      this.setOverallStatus(overallStatus);
      return this;
   }

  /**
   * Get overallStatus
    * @return overallStatus
  */
  public DatastoreOverallStatus getOverallStatus() {
    return overallStatus;
  }

  public void setOverallStatus(DatastoreOverallStatus overallStatus) {
    this.overallStatus = overallStatus;
  }

   /**
    * maintenanceMode is a String, not a boolean, and may be null; it is stored exactly as passed.
    */
   public VcenterDatastoreItem maintenanceMode(String maintenanceMode) {
      this.setMaintenanceMode(maintenanceMode);
      return this;
   }

  /**
   * Whether the datastore object is in maintenance mode
    * @return maintenanceMode
  */
  
   @Schema(nullable = true, description = "Whether the datastore object is in maintenance mode")
  public String getMaintenanceMode() {
    return maintenanceMode;
  }

  public void setMaintenanceMode(String maintenanceMode) {
    this.maintenanceMode = maintenanceMode;
  }

   public VcenterDatastoreItem accessible(boolean accessible) {
      this.setAccessible(accessible);
      return this;
   }

  /**
   * Whether the datastore object is accessible. Applicable only if type is DATASTORE.
    * @return accessible
  */
  
   @Schema(description = "Whether the datastore object is accessible. Applicable only if type " +
         "is DATASTORE.")
  public boolean isAccessible() {
    return accessible;
  }

  public void setAccessible(boolean accessible) {
    this.accessible = accessible;
  }


   /**
    * All reference fields start as null. Only accessible, a primitive boolean, has a non-null
    * default, which is false.
    */
   private DatastoreCapacityDetails capacityDetails = null;

   private FileSystemType fileSystemType = null;

   private StorageItemType type = null;

   private DatastoreOverallStatus overallStatus = null;

   private String maintenanceMode = null;

   private boolean accessible;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // The parent comparison runs first, so inherited values must match before any local field is
      // looked at.
      if (!super.equals(o)) return false;
      VcenterDatastoreItem that = (VcenterDatastoreItem) o;
      // accessible and the three type and status fields are compared with ==: by value for the
      // boolean and by reference for the others. capacityDetails and maintenanceMode go through
      // Objects.equals, so null on both sides counts as equal.
      return accessible == that.accessible &&
            Objects.equals(capacityDetails, that.capacityDetails) &&
            fileSystemType == that.fileSystemType &&
            type == that.type &&
            overallStatus == that.overallStatus &&
            Objects.equals(maintenanceMode, that.maintenanceMode);
   }

   @Override
   public int hashCode() {
      // Hashes the parent hash plus the same six values that equals compares, so equal items hash
      // alike. A null field adds 0, and accessible adds 1231 when true or 1237 when false.
      return Objects.hash(super.hashCode(), capacityDetails, fileSystemType, type, overallStatus,
            maintenanceMode, accessible);
   }

   @Override
   public String toString() {
      // Lists the six local values in declaration order, then the parent's text under super.
      return "VcenterDatastoreItem {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("capacityDetails = ", capacityDetails), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("fileSystemType = ", fileSystemType), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("overallStatus = ", overallStatus), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("maintenanceMode = ", maintenanceMode), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("accessible = ", accessible), false)
            + StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
   }

}
