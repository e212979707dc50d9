/*
 * Models one vCenter Server datastore as a REST data object, adding capacity, file system type,
 * storage item type, overall status, maintenance mode and accessibility to the path and parent it
 * inherits. Each property has a fluent method that sets the field and returns this, plus a getter
 * and a setter whose Schema annotations feed the API description. equals, hashCode and toString
 * each handle these six fields and then defer to the superclass, so the inherited state always
 * takes part. The Schema subTypes entry links this model to VcenterDatastoreItemDrResponseEntity,
 * which adds the _meta property.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Details about a vCenter Server datastore item",
   subTypes = { VcenterDatastoreItemDrResponseEntity.class })
public class VcenterDatastoreItem
      extends
         VcenterServerInventoryItem
      implements
         DrData
{

   // Every object field starts as null and stays null until a fluent method or setter assigns it.
   // Nothing here checks for null, so callers of the getters must allow for it.
   private DatastoreCapacityDetails capacityDetails = null;
   private FileSystemType fileSystemType = null;
   private StorageItemType type = null;
   private DatastoreOverallStatus overallStatus = null;
   // This is a String rather than a boolean, so any text, null included, passes through unchanged.
   private String maintenanceMode = null;
   // This field is a primitive, so it reads false until set and can never be null, unlike the
   // other members.
   private boolean accessible;

   // This is the fluent form of setCapacityDetails, and returning this lets calls chain, as in new
   // VcenterDatastoreItem().capacityDetails(c).accessible(true). The fluent methods inherited from
   // VcenterServerInventoryItem return that superclass type, so in a chain they must come after
   // these.
   public VcenterDatastoreItem capacityDetails(
         DatastoreCapacityDetails capacityDetails)
   {
      this.capacityDetails = capacityDetails;
      return this;
   }

   /**
    * Get capacityDetails
    * @return capacityDetails
   **/
   @Schema(description = "")
   public DatastoreCapacityDetails getCapacityDetails()
   {
      return capacityDetails;
   }

   public void setCapacityDetails(DatastoreCapacityDetails capacityDetails)
   {
      this.capacityDetails = capacityDetails;
   }

   public VcenterDatastoreItem fileSystemType(FileSystemType fileSystemType)
   {
      this.fileSystemType = fileSystemType;
      return this;
   }

   /**
    * Get fileSystemType
    * @return fileSystemType
   **/
   @Schema(description = "")
   public FileSystemType getFileSystemType()
   {
      return fileSystemType;
   }

   public void setFileSystemType(FileSystemType fileSystemType)
   {
      this.fileSystemType = fileSystemType;
   }

   public VcenterDatastoreItem type(StorageItemType type)
   {
      this.type = type;
      return this;
   }

   /**
    * Type of the datastore object
    * @return type
   **/
   @Schema(description = "Type of the datastore object")
   public StorageItemType getType()
   {
      return type;
   }

   public void setType(StorageItemType type)
   {
      this.type = type;
   }

   public VcenterDatastoreItem overallStatus(
         DatastoreOverallStatus overallStatus)
   {
      this.overallStatus = overallStatus;
      return this;
   }

   /**
    * General health of this datastore.  The overall status of the datastore is computed as the worst status among its alarms and the configuration issues detected on the datastore.  <ul>  <li>RED:    The datastore has alarms or configuration issues with a red status.  <li>YELLOW: The datastore does not have alarms or configuration issues with a red status, and has at least one with a yellow status.  <li>GREEN:  The datastore does not have alarms or configuration issues with a red or yellow status, and has at least one with a green status.  <li>GRAY:   All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.  </ul>
    * @return overallStatus
   **/
   @Schema(description = "General health of this datastore.  "
         + "The overall status of the datastore is computed as the worst status among its alarms and the configuration issues detected on the datastore.  <ul>  "
         + "<li>RED:    The datastore has alarms or configuration issues with a red status.  "
         + "<li>YELLOW: The datastore does not have alarms or configuration issues with a red status, and has at least one with a yellow status.  "
         + "<li>GREEN:  The datastore does not have alarms or configuration issues with a red or yellow status, and has at least one with a green status.  "
         + "<li>GRAY:   All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.  </ul>")
   public DatastoreOverallStatus getOverallStatus()
   {
      return overallStatus;
   }

   public void setOverallStatus(DatastoreOverallStatus overallStatus)
   {
      this.overallStatus = overallStatus;
   }

   public VcenterDatastoreItem maintenanceMode(String maintenanceMode)
   {
      this.maintenanceMode = maintenanceMode;
      return this;
   }

   /**
    * Whether the datastore object is in maintenance mode
    * @return maintenanceMode
   **/
   @Schema(description = "Whether the datastore object is in maintenance mode")
   public String getMaintenanceMode()
   {
      return maintenanceMode;
   }

   public void setMaintenanceMode(String maintenanceMode)
   {
      this.maintenanceMode = maintenanceMode;
   }

   public VcenterDatastoreItem accessible(boolean accessible)
   {
      this.accessible = accessible;
      return this;
   }

   /**
    * Whether the datastore object is accessible
    * @return accessible
   **/
   @Schema(description = "Whether the datastore object is accessible")
   public boolean isAccessible()
   {
      return accessible;
   }

   public void setAccessible(boolean accessible)
   {
      this.accessible = accessible;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }
      // Comparing exact classes instead of using instanceof means a
      // VcenterDatastoreItemDrResponseEntity never equals a plain VcenterDatastoreItem, even when
      // all fields match. This keeps equals symmetric across the subclass.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      // Inherited state is compared first; if it differs, the method returns false before looking
      // at this class's fields.
      if (!super.equals(o))
      {
         return false;
      }
      VcenterDatastoreItem that = (VcenterDatastoreItem) o;
      // fileSystemType, type and overallStatus are compared with ==, so they match only when both
      // refer to the same instance or both are null. capacityDetails and maintenanceMode go
      // through Objects.equals, which treats two nulls as equal.
      return accessible == that.accessible
            && Objects.equals(capacityDetails, that.capacityDetails)
            && fileSystemType == that.fileSystemType && type == that.type
            && overallStatus == that.overallStatus
            && Objects.equals(maintenanceMode, that.maintenanceMode);
   }

   @Override
   public int hashCode()
   {
      // This mixes the superclass hash with every field that equals compares, so equal objects
      // produce the same hash. Objects.hash boxes the boolean.
      return Objects.hash(super.hashCode(), capacityDetails, fileSystemType,
            type, overallStatus, maintenanceMode, accessible);
   }

   @Override
   public String toString()
   {

      StringBuilder sb = new StringBuilder();
      sb.append("VcenterDatastoreItem {");

      // Each member is put on its own line by prefixing a newline and passing the text through
      // StringUtils.indent. Members are joined with commas, and the last one before super has
      // none.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "capacityDetails = ", capacityDetails), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils
            .toStringMemberObject("fileSystemType = ", fileSystemType), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("type = ", type), false))
            .append(",");
      sb.append(StringUtils.indent("\n" + StringUtils
            .toStringMemberObject("overallStatus = ", overallStatus), false))
            .append(",");
      sb.append(StringUtils.indent("\n" + StringUtils
            .toStringMemberObject("maintenanceMode = ", maintenanceMode), false))
            .append(",");
      sb.append(StringUtils.indent("\n" + StringUtils
            .toStringMemberObject("accessible = ", accessible), false));
      // The superclass's own toString is appended after the local fields, so its output nests
      // inside this object's braces.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }

}
