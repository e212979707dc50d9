/*
 * Records one protection issue of a VM in a datastore group: an issue type, the related datastore
 * by name and by ID, and optional device and disk keys. Unlike the other models here it has only
 * plain getters and setters, with no chaining methods. Object fields start null while the two int
 * keys start at -1, and equals, hashCode and toString cover all five.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Protection issue for a VM in a datastore group")

public class DatastoreGroupVmProtectionIssue extends AbstractDrModel {

  /**
   * The Schema annotation documents each constant for the generated API description; the enum
   * holds nothing beyond its constant names.
   */
  @Schema(description = "Protection issue type of a VM that is part of s datastore group "
          + "in an Array-Based Replication protection group."
          + "<ul>"
          + "<li>UNKNOWN - Unknown issue</li>"
          + "<li>DATASTORE_MISSING_PROTECTION - Virtual machine has a disk on the replicated datastore outside of "
          + "the protection group</li>"
          + "<li>DATASTORE_PROTECTION_CONFLICT - Virtual machine has a disk on the replicated datastore that is "
          + "part of a different protection group</li>"
          + "<li>DATASTORE_NOT_REPLICATED - Virtual machine uses a non-replicated datastore protected by the "
          + "protection group. The non-replicated datastore is not the VM's home datastore.</li>"
          + "<li>VM_HOME_NOT_REPLICATED - Virtual machine's home datastore is no longer replicated</li>"
          + "<li>VM_DEVICE_USING_RDM_BACKING - Virtual machine's home datastore is no longer replicated</li>"
          + "<li>VM_DEVICE_USING_RDM_BACKING - Virtual machine's device uses RDM backing</li>"
          + "<li>VM_DEVICE_USING_NON_DATASTORE_BACKING - Virtual disk's backing file does not reside on a datastore"
          + "</li></ul>")

  public static enum DatastoreGroupVmProtectionIssueType {

    UNKNOWN,

    DATASTORE_MISSING_PROTECTION,

    DATASTORE_PROTECTION_CONFLICT,

    DATASTORE_NOT_REPLICATED,

    VM_HOME_NOT_REPLICATED,

    VM_DEVICE_USING_RDM_BACKING,

    VM_DEVICE_USING_NON_DATASTORE_BACKING

  }

  /**
   * Null until setType is called; getType has no Schema annotation of its own, so its
   * documentation comes from the enum type.
   */
  private DatastoreGroupVmProtectionIssueType type = null;

  private String datastoreName = null;

  /**
   * A primitive, so it can never be null; it reads -1 until setDeviceId runs, and the schema marks
   * it as applicable only to some issues.
   */
  private int deviceId = -1;

  /**
   * Starts at -1 like deviceId; equals treats -1 as an ordinary value, so two issues that never
   * set it match on this field.
   */
  private int diskKey = -1;

  /**
   * Set independently of datastoreName; nothing here keeps the ID and the name in step.
   */
  private @MoRef(types = "Datastore") String datastore = null;

  public DatastoreGroupVmProtectionIssueType getType() {
    return type;
  }

  public void setType(DatastoreGroupVmProtectionIssueType type) {
    this.type = type;
  }

  @Schema(description = "The name of the datastore that is related to the issue.")
  public String getDatastoreName() {
    return datastoreName;
  }

  public void setDatastoreName(String datastoreName) {
    this.datastoreName = datastoreName;
  }

  @Schema(description = "The ID of the datastore that is related to the issue.")
  public String getDatastore() {
    return datastore;
  }

  public void setDatastore(String datastore) {
    this.datastore = datastore;
  }

  @Schema(description = "The device key of the virtual device. Applicable for some issues.")
  public int getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(int deviceId) {
    this.deviceId = deviceId;
  }

  @Schema(description = "The disk key of the virtual disk. Applicable for some issues.")
  public int getDiskKey() {
    return diskKey;
  }

  public void setDiskKey(int diskKey) {
    this.diskKey = diskKey;
  }

  /**
   * @return true if the objects are equal
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so subclasses never equal this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastoreGroupVmProtectionIssue that = (DatastoreGroupVmProtectionIssue) o;
    // Compares the ints and the enum with == and the strings with Objects.equals; an issue whose
    // type is null equals another only if that one's type is also null.
    return deviceId == that.deviceId && diskKey == that.diskKey && type == that.type && Objects.equals(datastoreName, that.datastoreName) && Objects.equals(datastore, that.datastore);
  }

  /**
   * @return an hashcode for the object
   */
  @Override
  public int hashCode() {
    // Hashes the same five fields, boxing the two ints, so it stays consistent with equals.
    return Objects.hash(type, datastoreName, deviceId, diskKey, datastore);
  }

  /**
   * @return a string representation of the object
   */
  @Override
  public String toString() {
    // Lists all five fields, ints included, as labelled entries passed through StringUtils.indent
    // and closed by a brace on a new line.
    return new StringBuilder("DatastoreGroupVmProtectionIssue {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastoreName = ", datastoreName), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceId = ", deviceId), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("diskKey = ", diskKey), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastore = ", datastore), false))
        .append("\n}").toString();
  }
}
