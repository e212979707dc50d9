/*
 * Records a single protection problem found for a VM in a datastore group: the issue kind from the
 * nested enum, the datastore by name and by ID, and the device and disk keys. Fields are set one
 * by one through void setters, so calls cannot be chained. Unset strings and type stay null, and
 * the two keys stay at -1. equals, hashCode and toString cover all five fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Protection issue for a VM in a datastore group
 */
@Schema(
   description = "Protection issue for a VM in a datastore group"
)
public class DatastoreGroupVmProtectionIssue extends AbstractDrModel {

   /**
    * Because the enum is nested, other code refers to it as
    * DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType; declaration order fixes
    * ordinal() and the order of values().
    */
   @Schema(
      description = "Protection issue type of a VM that is part of s " +
         "datastore group in an Array-Based Replication protection group.<ul>" +
         "<li>UNKNOWN - Unknown issue</li>" +
         "<li>DATASTORE_MISSING_PROTECTION - Virtual machine has a disk on the replicated " +
         "datastore outside of the protection group</li>" +
         "<li>DATASTORE_PROTECTION_CONFLICT - Virtual machine has a disk on the replicated " +
         "datastore that is part of a different protection group</li>" +
         "<li>DATASTORE_NOT_REPLICATED - Virtual machine uses a non-replicated datastore " +
         "protected by the protection group. The non-replicated datastore is not the VM's home " +
         "datastore.</li>" +
         "<li>VM_HOME_NOT_REPLICATED - Virtual machine's home datastore is no longer " +
         "replicated</li>" +
         "<li>VM_DEVICE_USING_RDM_BACKING - Virtual machine's home datastore is no longer " +
         "replicated</li>" +
         "<li>VM_DEVICE_USING_RDM_BACKING - Virtual machine's device uses RDM backing</li>" +
         "<li>VM_DEVICE_USING_NON_DATASTORE_BACKING - Virtual disk's backing file does not reside" +
         " on a datastore</li>" +
         "</ul>"
   )
   public enum DatastoreGroupVmProtectionIssueType {
      UNKNOWN,
      DATASTORE_MISSING_PROTECTION,
      DATASTORE_PROTECTION_CONFLICT,
      DATASTORE_NOT_REPLICATED,
      VM_HOME_NOT_REPLICATED,
      VM_DEVICE_USING_RDM_BACKING,
      VM_DEVICE_USING_NON_DATASTORE_BACKING
   }

   /**
    * type starts null, not UNKNOWN, so a new issue with no setType call reports a null type.
    */
   private DatastoreGroupVmProtectionIssueType type = null;
   private String datastoreName = null;
   /**
    * deviceId and diskKey are primitive ints and cannot be null; -1 stays until a setter changes
    * it, so two issues that never set a key both hold -1 and compare equal on it.
    */
   private int deviceId = -1;
   private int diskKey = -1;
   @MoRef(types = "Datastore")
   private String datastore = null;


   /**
    * Get the issue type.
    *
    * @return type
    */
   public DatastoreGroupVmProtectionIssueType getType() {
      return type;
   }

   public void setType(DatastoreGroupVmProtectionIssueType type) {
      this.type = type;
   }

   /**
    * The name of the datastore that is related to the issue.
    *
    * @return datastoreName
    */
   @Schema(
      description = "The name of the datastore that is related to the issue.",
      nullable = true
   )
   public String getDatastoreName() {
      return datastoreName;
   }

   public void setDatastoreName(String datastoreName) {
      this.datastoreName = datastoreName;
   }

   /**
    * The ID of the datastore that is related to the issue.
    *
    * @return datastore
    */
   @Schema(
      description = "The ID of the datastore that is related to the issue.",
      nullable = true
   )
   public String getDatastore() {
      return datastore;
   }

   public void setDatastore(String datastore) {
      this.datastore = datastore;
   }

   /**
    * The device key of the virtual device. Applicable for some issues.
    *
    * @return deviceId
    */
   @Schema(
      description = "The device key of the virtual device. Applicable for some issues."
   )
   public int getDeviceId() {
      return deviceId;
   }

   public void setDeviceId(int deviceId) {
      this.deviceId = deviceId;
   }

   /**
    * The disk key of the virtual disk. Applicable for some issues.
    *
    * @return diskKey
    */
   @Schema(
      description = "The disk key of the virtual disk. Applicable for some issues."
   )
   public int getDiskKey() {
      return diskKey;
   }

   public void setDiskKey(int diskKey) {
      this.diskKey = diskKey;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DatastoreGroupVmProtectionIssue that = (DatastoreGroupVmProtectionIssue)o;
      // The int keys and type are compared with ==, which is exact for primitives and enum
      // constants; the two strings go through Objects.equals, so null matches null.
      return deviceId == that.deviceId &&
         diskKey == that.diskKey && type == that.type &&
         Objects.equals(datastoreName, that.datastoreName) &&
         Objects.equals(datastore, that.datastore);
   }

   @Override
   public int hashCode() {
      // Hashes the same five fields equals uses; Objects.hash boxes the int keys, so -1 hashes the
      // same way every time.
      return Objects.hash(type, datastoreName, deviceId, diskKey, datastore);
   }

   @Override
   public String toString() {

      // Prints type, datastoreName, deviceId, diskKey and datastore in that order, each on its own
      // indented line with commas between them, then a closing brace line.
      StringBuilder sb = new StringBuilder();
      sb.append("DatastoreGroupVmProtectionIssue {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastoreName = ", datastoreName), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceId = ", deviceId), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("diskKey = ", diskKey), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastore = ", datastore), false));
      sb.append("\n}");

      return sb.toString();
   }
}
