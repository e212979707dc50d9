/*
 * Holds one VM device and how it stands for protection: its key, kind, backing, label, source and
 * target paths, the datastores it lives on, and two flags. Callers fill it either through the
 * chained builder-style methods, each of which sets one field and returns the same object, or
 * through the plain setters. Nothing checks the values or their combination, so fields stay null
 * or false until something sets them. equals, hashCode and toString all cover the same nine
 * fields. The text form is built by StringUtils, one labelled line per field.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Representation of a VM device and its SRM protection status
 */
@Schema(description = "Representation of a VM device and its SRM protection status")
public class VmProtectionDevice extends AbstractDrModel {

  /**
   * Boxed Integer, so "no key set" (null) stays distinct from a key of 0; equals and hashCode go
   * through Objects and so accept null here.
   */
  private Integer key = null;

  private VmProtectionDeviceType type = null;

  private VmProtectionBackingType backing = null;

  private String label = null;

  private FriendlyDatastorePathData productionPath = null;

  /**
   * Stays null until productionDatastores, setProductionDatastores or addProductionDatastoresItem
   * runs. A null list and an empty list are not equal under equals, because Objects.equals(null,
   * emptyList) is false.
   */
  private List<String> productionDatastores = null;

  private FriendlyDatastorePathData recoveryPath = null;

  /**
   * Both flags are primitives and default to false, so a device built without calling replicated
   * or detached reads as neither.
   */
  private boolean replicated;

  private boolean detached;

  /**
   * Every such method assigns and returns this, so calls chain, as in new
   * VmProtectionDevice().key(2000).type(VmProtectionDeviceType.HARD_DRIVE).replicated(true).
   */
  public VmProtectionDevice key(Integer key) {
    this.key = key;
    return this;
  }

  /**
   * Identificator of the device
  *
   * @return key
  **/
  @Schema(description = "Identificator of the device")
  public Integer getKey() {
    return key;
  }

  public void setKey(Integer key) {
    this.key = key;
  }

  public VmProtectionDevice type(VmProtectionDeviceType type) {
    this.type = type;
    return this;
  }

  /**
   * Type of the device
  *
   * @return type
  **/
  @Schema(description = "Type of the device")
  public VmProtectionDeviceType getType() {
    return type;
  }

  public void setType(VmProtectionDeviceType type) {
    this.type = type;
  }

  public VmProtectionDevice backing(VmProtectionBackingType backing) {
    this.backing = backing;
    return this;
  }

  /**
   * Backing type of the device. <ul> <li>FILE: file-backed type of device</li> <li>RDM: Raw-disk mapping (RDM) type of device</li> <li>CLIENT: Client device</li> <li>HOST: Host device</li> </ul>
  *
   * @return backing
  **/
  @Schema(description = "Backing type of the device. <ul> <li>FILE: file-backed type of device</li> <li>RDM: Raw-disk mapping (RDM) type of device</li> <li>CLIENT: Client device</li> <li>HOST: Host device</li> </ul>")
  public VmProtectionBackingType getBacking() {
    return backing;
  }

  public void setBacking(VmProtectionBackingType backing) {
    this.backing = backing;
  }

  public VmProtectionDevice label(String label) {
    this.label = label;
    return this;
  }

  /**
   * Label of the device
  *
   * @return label
  **/
  @Schema(description = "Label of the device")
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public VmProtectionDevice productionPath(FriendlyDatastorePathData productionPath) {
    this.productionPath = productionPath;
    return this;
  }

  /**
   * Source file name in case of device with FILE backing type
  *
   * @return productionPath
  **/
  @Schema(description = "Source file name in case of device with FILE backing type")
  public FriendlyDatastorePathData getProductionPath() {
    return productionPath;
  }

  public void setProductionPath(FriendlyDatastorePathData productionPath) {
    this.productionPath = productionPath;
  }

  /**
   * Stores the caller's list reference, not a copy, so later changes the caller makes to that list
   * show up in this device, and the reverse.
   */
  public VmProtectionDevice productionDatastores(List<String> productionDatastores) {
    this.productionDatastores = productionDatastores;
    return this;
  }

  /**
   * Creates an ArrayList on first use when no list is set yet. Otherwise it appends to whatever
   * list was set, changing the caller's list in place; a list that can't be changed would throw at
   * add.
   */
  public VmProtectionDevice addProductionDatastoresItem(String productionDatastoresItem) {
    if (this.productionDatastores == null) {
      this.productionDatastores = new ArrayList<>();
    }
    this.productionDatastores.add(productionDatastoresItem);
    return this;
  }

  /**
   * List of production datastores in case of device with FILE backing type. Could contain multiple values in case of linked clone VM.
  *
   * @return productionDatastores
  **/
  @Schema(description = "List of production datastores in case of device with FILE backing type. Could contain multiple values in case of linked clone VM.")
  public List<String> getProductionDatastores() {
    return productionDatastores;
  }

  public void setProductionDatastores(List<String> productionDatastores) {
    this.productionDatastores = productionDatastores;
  }

  public VmProtectionDevice recoveryPath(FriendlyDatastorePathData recoveryPath) {
    this.recoveryPath = recoveryPath;
    return this;
  }

  /**
   * Target location in case of device with FILE backing type
  *
   * @return recoveryPath
  **/
  @Schema(description = "Target location in case of device with FILE backing type")
  public FriendlyDatastorePathData getRecoveryPath() {
    return recoveryPath;
  }

  public void setRecoveryPath(FriendlyDatastorePathData recoveryPath) {
    this.recoveryPath = recoveryPath;
  }

  public VmProtectionDevice replicated(boolean replicated) {
    this.replicated = replicated;
    return this;
  }

  /**
   * Weather this device is already replicated
  *
   * @return replicated
  **/
  @Schema(description = "Weather this device is already replicated")
  public boolean isReplicated() {
    return replicated;
  }

  public void setReplicated(boolean replicated) {
    this.replicated = replicated;
  }

  public VmProtectionDevice detached(boolean detached) {
    this.detached = detached;
    return this;
  }

  /**
   * Weather this device is detached. Devices with RDM, CLIENT and HOST backing type are always detached and cannot be configured for protection.
  *
   * @return detached
  **/
  @Schema(description = "Weather this device is detached. Devices with RDM, CLIENT and HOST backing type are always detached and cannot be configured for protection.")
  public boolean isDetached() {
    return detached;
  }

  public void setDetached(boolean detached) {
    this.detached = detached;
  }


  /**
   * Two devices are equal only if their runtime classes match exactly and all nine fields match.
   * Boolean flags are boxed for Objects.equals, and the datastore lists are compared element by
   * element in order.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VmProtectionDevice vmProtectionDevice = (VmProtectionDevice) o;
    return Objects.equals(this.key, vmProtectionDevice.key) &&
        Objects.equals(this.type, vmProtectionDevice.type) &&
        Objects.equals(this.backing, vmProtectionDevice.backing) &&
        Objects.equals(this.label, vmProtectionDevice.label) &&
        Objects.equals(this.productionPath, vmProtectionDevice.productionPath) &&
        Objects.equals(this.productionDatastores, vmProtectionDevice.productionDatastores) &&
        Objects.equals(this.recoveryPath, vmProtectionDevice.recoveryPath) &&
        Objects.equals(this.replicated, vmProtectionDevice.replicated) &&
        Objects.equals(this.detached, vmProtectionDevice.detached);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal devices hash alike. Changing any
    // field after the device is put in a hash-based set or map makes it unfindable there.
    return Objects.hash(key, type, backing, label, productionPath, productionDatastores, recoveryPath, replicated, detached);
  }

  @Override
  public String toString() {
    // Builds the text as a header, then one entry per field. Each entry is a newline plus a
    // labelled value from toStringMemberObject, passed through StringUtils.indent. Entries are
    // separated by commas.
    StringBuilder sb = new StringBuilder();
    sb.append("VmProtectionDevice {");
    
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("backing = ", backing), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("label = ", label), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productionPath = ", productionPath), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productionDatastores = ", productionDatastores), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryPath = ", recoveryPath), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicated = ", replicated), false)).append(",");
    // The last entry gets no trailing comma, so the closing brace follows it directly.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("detached = ", detached), false));
    
    sb.append("\n}");
    return sb.toString();
  }

}
