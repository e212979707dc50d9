/*
 * Extends the base array-pair details with three status flags and the local and remote array
 * managers. It derives a display name from the two array names held in the base class. Each
 * property has a fluent method that calls its setter and returns this, so calls can be chained.
 * Validation annotations on the getters require the name and the local manager and validate both
 * managers recursively. equals and hashCode cover the fields declared in this class together with
 * the base class state; toString covers only the fields declared in this class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(
    description = "Details about a replicated array pair.",
    subTypes = ReplicatedArrayPairDrResponseEntity.class
)
public class ReplicatedArrayPair extends ReplicatedArrayPairBase {

  /**
   * Primitive flags start as false on a new instance, so a flag that is never set reads as false
   * rather than absent.
   */
  private boolean hasReplicatedDatastores;
  private boolean discoveringDevices;
  private boolean stretchedStorageSupported;
  /**
   * The getter marks this NotNull. The remote manager has no such constraint and may be null.
   */
  private ArrayManager localArrayManager;
  private ArrayManager remoteArrayManager;

  @NotBlank
  @Schema(
      description = "Name of the replicated array pair.",
      required = true
  )
  public String getName() {
    // Built fresh on each call from the protected base fields, with a left-right arrow between
    // them: local "A" and remote "B" give "A ↔ B". A null name prints as the text null. The name
    // has no setter and is not stored.
    return String.format("%s \u2194 %s", this.localStorageArrayName, this.remoteStorageArrayName);
  }

  /**
   * Returns this typed as ReplicatedArrayPair. The base fluent methods return
   * ReplicatedArrayPairBase, so in a chain these subclass calls must come before the base ones.
   */
  public ReplicatedArrayPair hasReplicatedDatastores(boolean hasReplicatedDatastores) {
    setHasReplicatedDatastores(hasReplicatedDatastores);
    return this;
  }

  @Schema(
      description = "Denotes if there are any replicated datastores residing on"
          + " the array pair.",
      required = true
  )
  public boolean isHasReplicatedDatastores() {
    return hasReplicatedDatastores;
  }

  public void setHasReplicatedDatastores(boolean hasReplicatedDatastores) {
    this.hasReplicatedDatastores = hasReplicatedDatastores;
  }

  public ReplicatedArrayPair discoveringDevices(boolean discoveringDevices) {
    setDiscoveringDevices(discoveringDevices);
    return this;
  }

  @Schema(
      description = "Denotes if there is a running task for the device discovery.",
      required = true
  )
  public boolean isDiscoveringDevices() {
    return discoveringDevices;
  }

  public void setDiscoveringDevices(boolean discoveringDevices) {
    this.discoveringDevices = discoveringDevices;
  }

  public ReplicatedArrayPair stretchedStorageSupported(boolean stretchedStorageSupported) {
    setStretchedStorageSupported(stretchedStorageSupported);
    return this;
  }

  @Schema(
      description = "Denotes if the array pair supports stretched storage.",
      required = true
  )
  public boolean isStretchedStorageSupported() {
    return stretchedStorageSupported;
  }

  public void setStretchedStorageSupported(boolean stretchedStorageSupported) {
    this.stretchedStorageSupported = stretchedStorageSupported;
  }

  public ReplicatedArrayPair localArrayManager(ArrayManager localArrayManager) {
    setLocalArrayManager(localArrayManager);
    return this;
  }

  /**
   * NotNull together with Valid means a missing local manager fails validation, while a present
   * one is checked against its own constraints.
   */
  @NotNull
  @Valid
  @Schema(
      required = true
  )
  public ArrayManager getLocalArrayManager() {
    return localArrayManager;
  }

  public void setLocalArrayManager(ArrayManager localArrayManager) {
    this.localArrayManager = localArrayManager;
  }

  public ReplicatedArrayPair remoteArrayManager(ArrayManager remoteArrayManager) {
    setRemoteArrayManager(remoteArrayManager);
    return this;
  }

  /**
   * With only Valid, a null remote manager passes and a non-null one is validated recursively.
   */
  @Valid
  public ArrayManager getRemoteArrayManager() {
    return remoteArrayManager;
  }

  public void setRemoteArrayManager(ArrayManager remoteArrayManager) {
    this.remoteArrayManager = remoteArrayManager;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class check, so a ReplicatedArrayPairDrResponseEntity never equals a plain
    // ReplicatedArrayPair.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReplicatedArrayPair that = (ReplicatedArrayPair) o;
    // Compares the base class state, the three flags by value and the two managers with
    // Objects.equals, which treats two nulls as equal.
    return super.equals(o) && hasReplicatedDatastores == that.hasReplicatedDatastores
        && discoveringDevices == that.discoveringDevices
        && stretchedStorageSupported == that.stretchedStorageSupported && Objects
        .equals(localArrayManager, that.localArrayManager) && Objects
        .equals(remoteArrayManager, that.remoteArrayManager);
  }

  @Override
  public int hashCode() {
    // Hashes the base class hash and the same five fields that equals compares, boxing the
    // booleans, so equal pairs always get equal hashes.
    return Objects
        .hash(super.hashCode(), hasReplicatedDatastores, discoveringDevices, stretchedStorageSupported,
            localArrayManager,
            remoteArrayManager);
  }

  @Override
  public String toString() {
    // Prints the fields declared here in declaration order, each on its own indented line
    // separated by commas.
    return "ReplicatedArrayPair {" + StringUtils
        .indent("\n" + StringUtils.toStringMemberObject("hasReplicatedDatastores = ", hasReplicatedDatastores), false)
        + "," + StringUtils
        .indent("\n" + StringUtils.toStringMemberObject("discoveringDevices = ", discoveringDevices), false) + ","
        + StringUtils.indent("\n" + StringUtils
        .toStringMemberObject("stretchedStorageSupported = ", stretchedStorageSupported), false) + "," + StringUtils
        .indent("\n" + StringUtils.toStringMemberObject("localArrayManager = ", localArrayManager), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteArrayManager = ", remoteArrayManager), false)
        + "\n" + "}";
  }
}
