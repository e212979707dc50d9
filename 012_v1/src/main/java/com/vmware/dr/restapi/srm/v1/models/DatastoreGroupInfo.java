/*
 * Holds the description of one datastore group as a mutable bean: an id, an array-pair reference,
 * lists of datastores, VMs, candidate VMs, RDMs and protection-group IDs, and a status. Callers
 * build it with the fluent methods, which set a field and return the same instance so calls can be
 * chained, or with plain setters. The add…Item methods create a list on first use and then append
 * to it. Every field starts as null and nothing here fills defaults, so readers must treat a null
 * list and an empty list as distinct. equals, hashCode and toString all cover the same eight
 * fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The subTypes entry points the generated schema at DatastoreGroupInfoDrResponseEntity, the
 * subclass that adds the _meta property to responses.
 */
@DrModel
@Schema(description = "Information about a datastore group. Available for Array-Based Replication protection groups.",
        subTypes = DatastoreGroupInfoDrResponseEntity.class)

public class DatastoreGroupInfo extends AbstractDrModel {

  /**
   * Null means not set; since equals uses Objects.equals, an object whose id is null never equals
   * one whose id is any string.
   */
  private String id = null;

  private @MoRef(types = "DrStorageReplicatedArrayPair") String arrayPair = null;

  private List<DatastoreGroupDatastoreDetails> datastores = null;

  private List<DatastoreGroupVmInfo> vmInfos = null;

  private List<DatastoreGroupVmInfo> potentialVmToAddInfos = null;

  private List<DatastoreGroupRdmInfo> rdmKeys = null;

  private DatastoreGroupStatus status = null;

  /**
   * The annotation sits on the element type, so each string in the list is marked as a reference
   * to either of the two protection-group types.
   */
  private List<@MoRef(types = {"DrReplicationProtectionGroup",
          "DrReplicationVmProtectionGroup"}) String> protectionGroups = null;

  /**
   * @param id  An identifier of the datastore group.
   */
  public DatastoreGroupInfo id(String id) {
    // Returns this so calls chain, e.g. new
    // DatastoreGroupInfo().id("g1").status(DatastoreGroupStatus.COMPLETE) yields one object with
    // both fields set.
    this.id = id;
    return this;
  }


  /**
   * An identifier of the datastore group.
   *
   * @return id
   */
  @Schema(description = "An identifier of the datastore group.")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * @param arrayPair  An ID of the array pair.
   */
  public DatastoreGroupInfo arrayPair(String arrayPair) {
    this.arrayPair = arrayPair;
    return this;
  }


  /**
   * An ID of the array pair.
   *
   * @return arrayPair
   */
  @Schema(description = "An ID of the array pair.")
  public String getArrayPair() {
    return arrayPair;
  }

  public void setArrayPair(String arrayPair) {
    this.arrayPair = arrayPair;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes by the caller show through here,
   * and addDatastoresItem appends into that same list; passing an unmodifiable list makes a later
   * add throw UnsupportedOperationException.
   */
  public DatastoreGroupInfo datastores(List<DatastoreGroupDatastoreDetails> datastores) {
    this.datastores = datastores;
    return this;
  }

  /**
   * Creates an ArrayList only while the field is still null; starting from a fresh object, two
   * calls leave a two-element list in call order. A null item is appended like any other.
   */
  public DatastoreGroupInfo addDatastoresItem(DatastoreGroupDatastoreDetails datastoresItem) {
    if (this.datastores == null) {
      this.datastores = new ArrayList<>();
    }
    this.datastores.add(datastoresItem);
    return this;
  }


  /**
   * A list of references to the datastores that are part of this datastore group.
   *
   * @return datastores
   */
  @Schema(description = "A list of references to the datastores that are part of this datastore group.")
  public List<DatastoreGroupDatastoreDetails> getDatastores() {
    // Returns the stored list directly, or null if neither a setter nor an add call has run.
    return datastores;
  }

  public void setDatastores(List<DatastoreGroupDatastoreDetails> datastores) {
    this.datastores = datastores;
  }

  /**
   * Same ownership rule as datastores: the given list is stored by reference and shared with later
   * addVmInfosItem calls.
   */
  public DatastoreGroupInfo vmInfos(List<DatastoreGroupVmInfo> vmInfos) {
    this.vmInfos = vmInfos;
    return this;
  }

  /**
   * @param vmInfosItem  Details about a VM in the context of this datastore group.
   */
  public DatastoreGroupInfo addVmInfosItem(DatastoreGroupVmInfo vmInfosItem) {
    // The first call on a fresh object turns null into a one-element list.
    if (this.vmInfos == null) {
      this.vmInfos = new ArrayList<>();
    }
    this.vmInfos.add(vmInfosItem);
    return this;
  }


  /**
   * A list of virtual machines in this datastore group. Contains all virtual machines with home directory on one of
   * the datastores in the group.
   *
   * @return vmInfos
   */
  @Schema(description = "A list of virtual machines in this datastore group. Contains all virtual machines with home"
          + " directory on one of the datastores in the group.")
  public List<DatastoreGroupVmInfo> getVmInfos() {
    return vmInfos;
  }

  public void setVmInfos(List<DatastoreGroupVmInfo> vmInfos) {
    this.vmInfos = vmInfos;
  }

  /**
   * Stores by reference; a later addPotentialVmToAddInfosItem appends into this very list.
   */
  public DatastoreGroupInfo potentialVmToAddInfos(List<DatastoreGroupVmInfo> potentialVmToAddInfos) {
    this.potentialVmToAddInfos = potentialVmToAddInfos;
    return this;
  }

  /**
   * @param potentialVmToAddInfosItem  Details about a VM in the context of this datastore group.
   */
  public DatastoreGroupInfo addPotentialVmToAddInfosItem(DatastoreGroupVmInfo potentialVmToAddInfosItem) {
    // Items are appended without any duplicate check, so adding the same VM info twice stores it
    // twice.
    if (this.potentialVmToAddInfos == null) {
      this.potentialVmToAddInfos = new ArrayList<>();
    }
    this.potentialVmToAddInfos.add(potentialVmToAddInfosItem);
    return this;
  }


  /**
   * A list of VM IDs that are part of the datastore group, but are not part of the Protection Group. We can have such
   * VMs when a new disk is added to a VM that is already protected in the group, and afterwards it spans a datastore
   * that is not currently protected in the protection group.
   *
   * @return potentialVmToAddInfos
   */
  @Schema(description = "A list of VM IDs that are part of the datastore group, but are not part of the Protection "
          + "Group. We can have such VMs when a new disk is added to a VM that is already protected in the group, and"
          + " afterwards it spans a datastore that is not currently protected in the protection group.")
  public List<DatastoreGroupVmInfo> getPotentialVmToAddInfos() {
    return potentialVmToAddInfos;
  }

  public void setPotentialVmToAddInfos(List<DatastoreGroupVmInfo> potentialVmToAddInfos) {
    this.potentialVmToAddInfos = potentialVmToAddInfos;
  }

  /**
   * Stores by reference; passing null returns the field to its unset state, which equals
   * distinguishes from an empty list.
   */
  public DatastoreGroupInfo rdmKeys(List<DatastoreGroupRdmInfo> rdmKeys) {
    this.rdmKeys = rdmKeys;
    return this;
  }

  /**
   * @param rdmKeysItem  Information about the RDM found in a datastore group.
   */
  public DatastoreGroupInfo addRdmKeysItem(DatastoreGroupRdmInfo rdmKeysItem) {
    // Call order becomes list order, which matters because list comparison in equals is
    // order-sensitive.
    if (this.rdmKeys == null) {
      this.rdmKeys = new ArrayList<>();
    }
    this.rdmKeys.add(rdmKeysItem);
    return this;
  }


  /**
   * A list of RDMs in this datastore group. Contains all RDM devices backed by replicated LUNs and attached to virtual
   * machines from this group.
   *
   * @return rdmKeys
   */
  @Schema(description = "A list of RDMs in this datastore group. Contains all RDM devices backed by replicated LUNs"
          + " and attached to virtual machines from this group.")
  public List<DatastoreGroupRdmInfo> getRdmKeys() {
    return rdmKeys;
  }

  public void setRdmKeys(List<DatastoreGroupRdmInfo> rdmKeys) {
    this.rdmKeys = rdmKeys;
  }

  /**
   * @param status  The status of the datastore group.
   */
  public DatastoreGroupInfo status(DatastoreGroupStatus status) {
    this.status = status;
    return this;
  }


  /**
   * The status of the datastore group.
   *
   * @return status
   */
  @Schema(description = "The status of the datastore group.")
  public DatastoreGroupStatus getStatus() {
    return status;
  }

  public void setStatus(DatastoreGroupStatus status) {
    this.status = status;
  }

  /**
   * @param protectionGroups  A list of protection groups containing datastores from this datastore group.<p>
   *                          The following guarantees are made depending on the status of the group:
   *                          <ul>
   *                          <li> unassigned - this list is empty;
   *                          <li> complete or incomplete - this list contains exactly one group;
   *                          <li> split - this list contains two or more groups;
   *                          </ul>
   */
  public DatastoreGroupInfo protectionGroups(List<String> protectionGroups) {
    // Stored by reference; the count guarantees tied to status are not enforced here, so keeping
    // status and this list in step is up to the caller.
    this.protectionGroups = protectionGroups;
    return this;
  }

  /**
   * @param protectionGroupsItem  The ID of the protection group.
   */
  public DatastoreGroupInfo addProtectionGroupsItem(String protectionGroupsItem) {
    // Two calls with different group IDs give a two-element list, which by the documented rules
    // matches a split status.
    if (this.protectionGroups == null) {
      this.protectionGroups = new ArrayList<>();
    }
    this.protectionGroups.add(protectionGroupsItem);
    return this;
  }


  /**
   * A list of protection groups containing datastores from this datastore group.<p> The following guarantees are made
   * depending on the status of the group: <ul> <li> unassigned - this list is empty; <li> complete or incomplete - this
   * list contains exactly one group; <li> split - this list contains two or more groups; </ul>
   *
   * @return protectionGroups
   */
  @Schema(description = "A list of protection groups containing datastores from this datastore group.<p>\n"
          + "The following guarantees are made depending on the status of the group:\n"
          + "<ul>\n"
          + "<li> unassigned - this list is empty;\n"
          + "<li> complete or incomplete - this list contains exactly one group;\n"
          + "<li> split - this list contains two or more groups;\n"
          + "</ul>")
  public List<String> getProtectionGroups() {
    return protectionGroups;
  }

  public void setProtectionGroups(List<String> protectionGroups) {
    this.protectionGroups = protectionGroups;
  }

  /**
   * @return true if the objects are equal
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a DatastoreGroupInfoDrResponseEntity never equals a plain
    // DatastoreGroupInfo even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastoreGroupInfo datastoreGroupInfo = (DatastoreGroupInfo) o;
    // Compares only the eight fields declared here, without calling super.equals, so state
    // inherited from AbstractDrModel is ignored; lists match only with equal elements in the same
    // order, and a null list does not match an empty one.
    return Objects.equals(this.id, datastoreGroupInfo.id) && Objects.equals(this.arrayPair, datastoreGroupInfo.arrayPair) && Objects.equals(this.datastores, datastoreGroupInfo.datastores) && Objects.equals(this.vmInfos, datastoreGroupInfo.vmInfos) && Objects.equals(this.potentialVmToAddInfos, datastoreGroupInfo.potentialVmToAddInfos) && Objects.equals(this.rdmKeys, datastoreGroupInfo.rdmKeys) && Objects.equals(this.status, datastoreGroupInfo.status) && Objects.equals(this.protectionGroups, datastoreGroupInfo.protectionGroups);
  }

  /**
   * @return an hashcode for the object
   */
  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, keeping the two consistent; because the
    // lists are live, changing one after storing the object in a hash set changes its hash.
    return Objects.hash(id, arrayPair, datastores, vmInfos, potentialVmToAddInfos, rdmKeys, status, protectionGroups);
  }

  /**
   * @return a string representation of the object
   */
  @Override
  public String toString() {
    // Builds one labelled entry per field, each prefixed with a newline and passed through
    // StringUtils.indent, joined by commas, with the closing brace on its own line.
    return new StringBuilder("DatastoreGroupInfo {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("arrayPair = ", arrayPair), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmInfos = ", vmInfos), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("potentialVmToAddInfos = ", potentialVmToAddInfos), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rdmKeys = ", rdmKeys), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false))
        .append(",").append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", protectionGroups), false))
        .append("\n}").toString();
  }
}
