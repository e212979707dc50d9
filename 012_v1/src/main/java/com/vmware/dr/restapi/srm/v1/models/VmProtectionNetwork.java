/*
 * Extends a source-to-target location pairing with one VM network adapter's details: its NIC order
 * index, device key, and whether each side's network is NSX-backed. Equality, hashing and text
 * output first use the inherited location fields through super, then add these four. Instances are
 * built with chained setters, like the parent, but those setters return VmProtectionNetwork.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Representation of a network setting for a protected VM.
 */
@Schema(description = "Representation of a network setting for a protected VM.")
public class VmProtectionNetwork extends VmProtectionLocation implements DrData {

  /**
   * index and key are plain ints, so an unset value reads as 0 and can't be told apart from a real
   * 0.
   */
  private int index;

  private int key;

  private boolean sourceNetworkNsxBacked;

  private boolean targetNetworkNsxBacked;

  public VmProtectionNetwork index(int index) {
    this.index = index;
    return this;
  }

  /**
   * NIC order index
  *
   * @return index
  **/
  @Schema(description = "NIC order index")
  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public VmProtectionNetwork key(int key) {
    this.key = key;
    return this;
  }

  /**
   * Network device key identifier
  *
   * @return key
  **/
  @Schema(description = "Network device key identifier")
  public int getKey() {
    return key;
  }

  public void setKey(int key) {
    this.key = key;
  }

  public VmProtectionNetwork sourceNetworkNsxBacked(Boolean sourceNetworkNsxBacked) {
    this.sourceNetworkNsxBacked = sourceNetworkNsxBacked;
    return this;
  }

  /**
   * Whether the source network is NSX-backed
   *
   * @return sourceNetworkNsxBacked
   */
  @Schema(description = "Whether the source network is NSX-backed")
  public Boolean isSourceNetworkNsxBacked() {
    return sourceNetworkNsxBacked;
  }

  public void setSourceNetworkNsxBacked(Boolean sourceNetworkNsxBacked) {
    this.sourceNetworkNsxBacked = Boolean.TRUE.equals(sourceNetworkNsxBacked);
  }

  public VmProtectionNetwork targetNetworkNsxBacked(Boolean targetNetworkNsxBacked) {
    this.targetNetworkNsxBacked = targetNetworkNsxBacked;
    return this;
  }

  /**
   * Whether the target network is NSX-backed
   *
   * @return targetNetworkNsxBacked
   */
  @Schema(description = "Whether the target network is NSX-backed")
  public Boolean isTargetNetworkNsxBacked() {
    return targetNetworkNsxBacked;
  }

  public void setTargetNetworkNsxBacked(Boolean targetNetworkNsxBacked) {
    this.targetNetworkNsxBacked = Boolean.TRUE.equals(targetNetworkNsxBacked);

  }

  /**
   * Exact-class check first. super.equals then compares the seven inherited location fields, and
   * its own getClass check passes because both objects are VmProtectionNetwork. Only after that
   * are the four network fields compared.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VmProtectionNetwork that = (VmProtectionNetwork) o;
    return Objects.equals(this.index, that.index) &&
        Objects.equals(this.key, that.key) &&
        Objects.equals(this.sourceNetworkNsxBacked, that.sourceNetworkNsxBacked) &&
        Objects.equals(this.targetNetworkNsxBacked, that.targetNetworkNsxBacked);
  }

  @Override
  public int hashCode() {
    // Passes the parent's hash in as one input, so a change to any inherited or own field changes
    // the result, keeping it consistent with equals.
    return Objects.hash(super.hashCode(), index, key, sourceNetworkNsxBacked, targetNetworkNsxBacked);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VmProtectionNetwork {");
    
    // Own fields come first; index and key print as plain numbers, with no null case.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("index = ", index), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceNetworkNsxBacked = ", sourceNetworkNsxBacked), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetNetworkNsxBacked = ", targetNetworkNsxBacked), false));
    // Appends the whole parent text as one final entry, so the inherited location fields appear
    // after the network fields.
    sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
    sb.append("\n}");
    return sb.toString();
  }

}
