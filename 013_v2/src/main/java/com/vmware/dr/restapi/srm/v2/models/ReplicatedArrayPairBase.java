/*
 * Holds the identity of a replicated array pair: its ID and the key and name of both the local and
 * remote storage arrays. The fields are protected so subclasses can read them directly, as
 * ReplicatedArrayPair does to build its name. Each property has a setter and a fluent method that
 * returns this. Validation rules sit on the getters, and equals, hashCode and toString cover all
 * five fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(
    description = "Details about a replicated array pair."
)
public class ReplicatedArrayPairBase extends AbstractDrModel {

  /**
   * Only NotNull applies to the ID, so an empty string passes, unlike the key and name fields,
   * which are NotBlank.
   */
  protected String id;
  protected String localStorageArrayKey;
  /**
   * ReplicatedArrayPair.getName reads this field directly, so its value appears in the derived
   * name.
   */
  protected String localStorageArrayName;
  protected String remoteStorageArrayKey;
  protected String remoteStorageArrayName;

  /**
   * Returns the base type, so once this is called on a ReplicatedArrayPair, the rest of the chain
   * can no longer reach the subclass fluent methods without a cast.
   */
  public ReplicatedArrayPairBase id(String id) {
    setId(id);
    return this;
  }

  /**
   * MoRef declares the value as a DrStorageReplicatedArrayPair reference, and NotNull rejects only
   * null.
   */
  @NotNull
  @MoRef(types = "DrStorageReplicatedArrayPair")
  @Schema(
      description = "ID of the replicated array pair.",
      required = true
  )
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ReplicatedArrayPairBase localStorageArrayKey(String localStorageArrayKey) {
    setLocalStorageArrayKey(localStorageArrayKey);
    return this;
  }

  /**
   * NotBlank rejects null, empty and whitespace-only keys; the same rule applies to the other key
   * and to both names.
   */
  @NotBlank
  @Schema(
      description = "Local storage array key of the replicated array pair.",
      required = true
  )
  public String getLocalStorageArrayKey() {
    return localStorageArrayKey;
  }

  public void setLocalStorageArrayKey(String localStorageArrayKey) {
    this.localStorageArrayKey = localStorageArrayKey;
  }

  public ReplicatedArrayPairBase localStorageArrayName(String localStorageArrayName) {
    setLocalStorageArrayName(localStorageArrayName);
    return this;
  }

  @NotBlank
  @Schema(
      description = "Local storage array name of the replicated array pair.",
      required = true
  )
  public String getLocalStorageArrayName() {
    return localStorageArrayName;
  }

  public void setLocalStorageArrayName(String localStorageArrayName) {
    this.localStorageArrayName = localStorageArrayName;
  }

  public ReplicatedArrayPairBase remoteStorageArrayKey(String remoteStorageArrayKey) {
    setRemoteStorageArrayKey(remoteStorageArrayKey);
    return this;
  }

  @NotBlank
  @Schema(
      description = "Remote storage array key of the replicated array pair.",
      required = true
  )
  public String getRemoteStorageArrayKey() {
    return remoteStorageArrayKey;
  }

  public void setRemoteStorageArrayKey(String remoteStorageArrayKey) {
    this.remoteStorageArrayKey = remoteStorageArrayKey;
  }

  public ReplicatedArrayPairBase remoteStorageArrayName(String remoteStorageArrayName) {
    setRemoteStorageArrayName(remoteStorageArrayName);
    return this;
  }

  @NotBlank
  @Schema(
      description = "Remote storage array name of the replicated array pair.",
      required = true
  )
  public String getRemoteStorageArrayName() {
    return remoteStorageArrayName;
  }

  public void setRemoteStorageArrayName(String remoteStorageArrayName) {
    this.remoteStorageArrayName = remoteStorageArrayName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class check, so a subclass instance never equals a base instance; a subclass that
    // overrides equals replaces this comparison entirely.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReplicatedArrayPairBase that = (ReplicatedArrayPairBase) o;
    // All five fields must match, and Objects.equals treats null as equal to null.
    return Objects.equals(id, that.id)
        && Objects.equals(localStorageArrayKey, that.localStorageArrayKey)
        && Objects.equals(localStorageArrayName, that.localStorageArrayName)
        && Objects.equals(remoteStorageArrayKey, that.remoteStorageArrayKey)
        && Objects.equals(remoteStorageArrayName, that.remoteStorageArrayName);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields as equals, keeping the hashes of equal objects equal.
    return Objects.hash(id, localStorageArrayKey, localStorageArrayName, remoteStorageArrayKey, remoteStorageArrayName);
  }

  @Override
  public String toString() {
    // Prints all five fields in declaration order, one indented line each, separated by commas.
    return "ReplicatedArrayPairBase {"
      + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject("id = ", id), false) + ","
      + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject("localStorageArrayKey = ", localStorageArrayKey), false) + ","
      + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject("localStorageArrayName = ", localStorageArrayName), false) + ","
      + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject("remoteStorageArrayKey = ", remoteStorageArrayKey), false) + ","
      + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject("remoteStorageArrayName = ", remoteStorageArrayName), false) + "\n"
      + "}";
  }
}
