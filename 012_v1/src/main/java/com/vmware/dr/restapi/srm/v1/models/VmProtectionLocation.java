/*
 * Pairs a VM resource on the protected side (source) with its counterpart on the recovery side
 * (target), each with a display name. Three flags record whether the pairing can be edited,
 * whether the target came from inventory mappings, and whether the source has a mapping. It is a
 * plain mutable holder, with chained setters and ordinary setters over the same fields. The schema
 * names VmProtectionNetwork as a subtype, and that class extends this one. Its equals and hashCode
 * cover only the seven fields declared here.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Details about a protection resource of a VM. For example: folder, resource pool, host, network.
 */
@Schema(description = "Details about a protection resource of a VM. For example: folder, resource pool, host, network.", subTypes = {VmProtectionNetwork.class})
public class VmProtectionLocation extends AbstractDrModel {

  // Defaults to false, as do the two mapping flags, until a setter runs.
  private boolean editable;

  // source and target carry the MoRef annotation; their display names, sourceName and targetName,
  // do not.
  @MoRef
  private String source = null;

  private String sourceName = null;

  @MoRef
  private String target = null;

  private String targetName = null;

  // Because the field name starts with "is", its getter is getIsInventoryMappedTarget and its
  // chained setter is isInventoryMappedTarget(boolean).
  private boolean isInventoryMappedTarget;

  private boolean sourceHasInventoryMapping;

  public VmProtectionLocation editable(boolean editable) {
    this.editable = editable;
    return this;
  }

  /**
   * Whether this location protection setting is editable in the current state
  *
   * @return editable
  **/
  @Schema(description = "Whether this location protection setting is editable in the current state")
  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public VmProtectionLocation source(String source) {
    this.source = source;
    return this;
  }

  /**
   * Source location
  *
   * @return source
  **/
  @Schema(description = "Source location")
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public VmProtectionLocation sourceName(String sourceName) {
    this.sourceName = sourceName;
    return this;
  }

  /**
   * The name of the <code>source</code> object
  *
   * @return sourceName
  **/
  @Schema(description = "The name of the <code>source</code> object")
  public String getSourceName() {
    return sourceName;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  public VmProtectionLocation target(String target) {
    this.target = target;
    return this;
  }

  /**
   * Target location. If the VM is not protected this is recommendation based on the existing inventory mappings.
  *
   * @return target
  **/
  @Schema(description = "Target location. If the VM is not protected this is recommendation based on the existing inventory mappings.")
  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public VmProtectionLocation targetName(String targetName) {
    this.targetName = targetName;
    return this;
  }

  /**
   * The name of the <code>target</code> object
  *
   * @return targetName
  **/
  @Schema(description = "The name of the <code>target</code> object")
  public String getTargetName() {
    return targetName;
  }

  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }

  // Same name as the field; it takes a value and returns this for chaining, unlike the getter.
  public VmProtectionLocation isInventoryMappedTarget(boolean isInventoryMappedTarget) {
    this.isInventoryMappedTarget = isInventoryMappedTarget;
    return this;
  }

  /**
   * Whether the <code>target</code> came from inventory mappings
  *
   * @return isInventoryMappedTarget
  **/
  @Schema(description = "Whether the <code>target</code> came from inventory mappings")
  public boolean getIsInventoryMappedTarget() {
    return isInventoryMappedTarget;
  }

  public void setIsInventoryMappedTarget(boolean isInventoryMappedTarget) {
    this.isInventoryMappedTarget = isInventoryMappedTarget;
  }

  // Overloads the getter of the same name: the one-argument form sets the flag and returns this,
  // and the no-argument form returns the flag.
  public VmProtectionLocation isSourceHasInventoryMapping(boolean sourceHasInventoryMapping) {
    this.sourceHasInventoryMapping = sourceHasInventoryMapping;
    return this;
  }

  /**
   * Whether the <code>source</code> has existing inventory mapping
  *
   * @return sourceHasInventoryMapping
  **/
  @Schema(description = "Whether the <code>source</code> has existing inventory mapping")
  public boolean isSourceHasInventoryMapping() {
    return sourceHasInventoryMapping;
  }

  public void setSourceHasInventoryMapping(boolean sourceHasInventoryMapping) {
    this.sourceHasInventoryMapping = sourceHasInventoryMapping;
  }


  // Because the getClass check requires an exact class match, a VmProtectionLocation never equals
  // a VmProtectionNetwork, even with identical location fields. VmProtectionNetwork.equals reuses
  // this method through super.equals to compare the inherited fields.
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VmProtectionLocation vmProtectionLocation = (VmProtectionLocation) o;
    return Objects.equals(this.editable, vmProtectionLocation.editable) &&
        Objects.equals(this.source, vmProtectionLocation.source) &&
        Objects.equals(this.sourceName, vmProtectionLocation.sourceName) &&
        Objects.equals(this.target, vmProtectionLocation.target) &&
        Objects.equals(this.targetName, vmProtectionLocation.targetName) &&
        Objects.equals(this.isInventoryMappedTarget, vmProtectionLocation.isInventoryMappedTarget) &&
        Objects.equals(this.sourceHasInventoryMapping, vmProtectionLocation.sourceHasInventoryMapping);
  }

  // Covers the same seven fields as equals. VmProtectionNetwork folds this value into its own
  // hash.
  @Override
  public int hashCode() {
    return Objects.hash(editable, source, sourceName, target, targetName, isInventoryMappedTarget, sourceHasInventoryMapping);
  }

  // VmProtectionNetwork embeds this text under a "super = " entry, so its field lines appear
  // nested inside the network's text.
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VmProtectionLocation {");
    
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("editable = ", editable), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("source = ", source), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceName = ", sourceName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("target = ", target), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetName = ", targetName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isInventoryMappedTarget = ", isInventoryMappedTarget), false)).append(",");
    // The last field gets no comma before the closing brace.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceHasInventoryMapping = ", sourceHasInventoryMapping), false));
    
    sb.append("\n}");
    return sb.toString();
  }

}
