/*
 * Holds one datastore group as a mutable data object: its ID, array pair reference, member
 * datastores, virtual machines, candidate VMs to add, RDM entries, status and the protection
 * groups that hold its datastores. Each property has a plain getter and setter plus a fluent
 * method that calls the setter and returns this, and each list property also has an add method
 * that creates the list on first use. Nothing validates values or ties fields together, so the
 * code that fills the object must keep them consistent. equals, hashCode and toString all cover
 * the same eight fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about a datastore group. Available for Array-Based Replication protection groups.
 */
@DrModel
@Schema(
   description = "Information about a datastore group. Available for Array-Based Replication " +
      "protection groups.",
   subTypes = DatastoreGroupInfoDrResponseEntity.class
)
public class DatastoreGroupInfo extends AbstractDrModel {

   private String id = null;
   @MoRef(
      types = "DrStorageReplicatedArrayPair"
   )
   private String arrayPair = null;
   /**
    * All five list fields start null rather than empty, so a getter returns null until a setter,
    * fluent method or add method has run; callers must handle both null and empty.
    */
   private List<DatastoreGroupDatastoreDetails> datastores = null;
   private List<DatastoreGroupVmInfo> vmInfos = null;
   private List<DatastoreGroupVmInfo> potentialVmToAddInfos = null;
   private List<DatastoreGroupRdmInfo> rdmKeys = null;
   private DatastoreGroupStatus status = null;
   private List<@MoRef(types = {"DrReplicationProtectionGroup","DrReplicationVmProtectionGroup"}) String> protectionGroups = null;

   /**
    * Sets id and returns this object.
    *
    * @param id
    *           An identifier of the datastore group.
    */
   public DatastoreGroupInfo id(String id) {
      // Going through setId means any change to the setter also applies to the fluent form;
      // returning this allows chains such as new DatastoreGroupInfo().id("g1").arrayPair("p1").
      setId(id);
      return this;
   }

   /**
    * An identifier of the datastore group.
    *
    * @return id
    */
   @Schema(
      description = "An identifier of the datastore group."
   )
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * Sets arrayPair and returns this object.
    *
    * @param arrayPair
    *           An ID of the array pair.
    */
   public DatastoreGroupInfo arrayPair(String arrayPair) {
      setArrayPair(arrayPair);
      return this;
   }

   /**
    * An ID of the array pair.
    *
    * @return arrayPair
    */
   @Schema(
      description = "An ID of the array pair."
   )
   public String getArrayPair() {
      return arrayPair;
   }

   public void setArrayPair(String arrayPair) {
      this.arrayPair = arrayPair;
   }

   /**
    * Sets datastores and returns this object.
    *
    * @param datastores
    *           A list of details of the datastores that are part of this datastore group.
    */
   public DatastoreGroupInfo datastores(List<DatastoreGroupDatastoreDetails> datastores) {
      setDatastores(datastores);
      return this;
   }


   /**
    * Appends one datastore and creates an ArrayList on the first call. If datastores(list) or
    * setDatastores ran before, the item goes into that caller's list, which must then support add,
    * and its owner sees the new entry.
    */
   public DatastoreGroupInfo addDatastoresItem(DatastoreGroupDatastoreDetails datastoresItem) {
      // Lazy creation keeps the field null for a group that never receives an item, so
      // getDatastores can tell never-filled (null) apart from set-to-empty.
      if (this.datastores == null) {
         this.datastores = new ArrayList<DatastoreGroupDatastoreDetails>();
      }
      this.datastores.add(datastoresItem);
      return this;
   }

   /**
    * A list of details of the datastores that are part of this datastore group.
    *
    * @return datastores
    */
   @Schema(
      description = "A list of details of the datastores that are part of this datastore group.",
      nullable = true
   )
   public List<DatastoreGroupDatastoreDetails> getDatastores() {
      return datastores;
   }

   /**
    * Stores the reference as given with no copy, so later changes the caller makes to the list
    * show through this object; passing null clears the property.
    */
   public void setDatastores(List<DatastoreGroupDatastoreDetails> datastores) {
      this.datastores = datastores;
   }

   /**
    * Sets vmInfos and returns this object.
    *
    * @param vmInfos
    *           A list of virtual machines in this datastore group. Contains all virtual machines
    *           with home directory on one of the datastores in the group.
    */
   public DatastoreGroupInfo vmInfos(List<DatastoreGroupVmInfo> vmInfos) {
      setVmInfos(vmInfos);
      return this;
   }


   /**
    * The first call on a null field creates the list, so two calls on a fresh object leave vmInfos
    * with exactly two entries in call order.
    */
   public DatastoreGroupInfo addVmInfosItem(DatastoreGroupVmInfo vmInfosItem) {
      if (this.vmInfos == null) {
         this.vmInfos = new ArrayList<DatastoreGroupVmInfo>();
      }
      this.vmInfos.add(vmInfosItem);
      return this;
   }

   /**
    * A list of virtual machines in this datastore group. Contains all virtual machines with home
    * directory on one of the datastores in the group.
    *
    * @return vmInfos
    */
   @Schema(
      description = "A list of virtual machines in this datastore group. Contains all virtual " +
         "machines with home directory on one of the datastores in the group.",
      nullable = true
   )
   public List<DatastoreGroupVmInfo> getVmInfos() {
      return vmInfos;
   }

   public void setVmInfos(List<DatastoreGroupVmInfo> vmInfos) {
      this.vmInfos = vmInfos;
   }

   /**
    * Sets potentialVmToAddInfos and returns this object.
    *
    * @param potentialVmToAddInfos
    *           A list of VM IDs that are part of the datastore group, but are not part of the
    *           Protection Group. We can have such VMs when a new disk is added to a VM that is
    *           already protected in the group, and afterwards it spans a datastore that is not
    *           currently protected in the protection group.
    */
   public DatastoreGroupInfo potentialVmToAddInfos(List<DatastoreGroupVmInfo> potentialVmToAddInfos) {
      setPotentialVmToAddInfos(potentialVmToAddInfos);
      return this;
   }


   /**
    * There is no duplicate check: adding the same DatastoreGroupVmInfo twice yields two entries. A
    * VM may also appear in vmInfos at the same time, since the two lists are filled independently.
    */
   public DatastoreGroupInfo addPotentialVmToAddInfosItem(DatastoreGroupVmInfo potentialVmToAddInfosItem) {
      if (this.potentialVmToAddInfos == null) {
         this.potentialVmToAddInfos = new ArrayList<DatastoreGroupVmInfo>();
      }
      this.potentialVmToAddInfos.add(potentialVmToAddInfosItem);
      return this;
   }

   /**
    * A list of VM IDs that are part of the datastore group, but are not part of the Protection
    * Group. We can have such VMs when a new disk is added to a VM that is already protected in the
    * group, and afterwards it spans a datastore that is not currently protected in the protection
    * group.
    *
    * @return potentialVmToAddInfos
    */
   @Schema(
      description = "A list of VM IDs that are part of the datastore group, but are not part of " +
         "the Protection Group. We can have such VMs when a new disk is added to a VM that is " +
         "already protected in the group, and afterwards it spans a datastore that is not " +
         "currently protected in the protection group.",
      nullable = true
   )
   public List<DatastoreGroupVmInfo> getPotentialVmToAddInfos() {
      return potentialVmToAddInfos;
   }

   public void setPotentialVmToAddInfos(List<DatastoreGroupVmInfo> potentialVmToAddInfos) {
      this.potentialVmToAddInfos = potentialVmToAddInfos;
   }

   /**
    * Sets rdmKeys and returns this object.
    *
    * @param rdmKeys
    *           A list of RDMs in this datastore group. Contains all RDM devices backed by
    *           replicated LUNs and attached to virtual machines from this group.
    */
   public DatastoreGroupInfo rdmKeys(List<DatastoreGroupRdmInfo> rdmKeys) {
      setRdmKeys(rdmKeys);
      return this;
   }


   /**
    * A null item is accepted and stored, because ArrayList allows null elements; equals and
    * hashCode then treat that null like any other element.
    */
   public DatastoreGroupInfo addRdmKeysItem(DatastoreGroupRdmInfo rdmKeysItem) {
      if (this.rdmKeys == null) {
         this.rdmKeys = new ArrayList<DatastoreGroupRdmInfo>();
      }
      this.rdmKeys.add(rdmKeysItem);
      return this;
   }

   /**
    * A list of RDMs in this datastore group. Contains all RDM devices backed by replicated LUNs and
    * attached to virtual machines from this group.
    *
    * @return rdmKeys
    */
   @Schema(
      description = "A list of RDMs in this datastore group. Contains all RDM devices backed by " +
         "replicated LUNs and attached to virtual machines from this group.",
      nullable = true
   )
   public List<DatastoreGroupRdmInfo> getRdmKeys() {
      return rdmKeys;
   }

   public void setRdmKeys(List<DatastoreGroupRdmInfo> rdmKeys) {
      this.rdmKeys = rdmKeys;
   }

   /**
    * Sets status and returns this object.
    *
    * @param status
    *           A status of a datastore group:<ul><li>UNASSIGNED - No datastore is part of any
    *           protection group yet.</li><li>COMPLETE - All datastores are part of a single
    *           protection group.</li><li>INCOMPLETE - One or more datastores are missing from the
    *           protection group and need to be added.</li><li>SPLIT - Different datastores are part
    *           of different protection groups.</li></ul>
    */
   public DatastoreGroupInfo status(DatastoreGroupStatus status) {
      // Status and protectionGroups are set separately and never cross-checked here, so code that
      // fills this object must keep them matching, for example COMPLETE with exactly one
      // protection group ID.
      setStatus(status);
      return this;
   }

   /**
    * A status of a datastore group:<ul><li>UNASSIGNED - No datastore is part of any protection
    * group yet.</li><li>COMPLETE - All datastores are part of a single protection group.</li>
    * <li>INCOMPLETE - One or more datastores are missing from the protection group and need to be
    * added.</li><li>SPLIT - Different datastores are part of different protection
    * groups.</li></ul>
    *
    * @return status
    */
   public DatastoreGroupStatus getStatus() {
      return status;
   }

   public void setStatus(DatastoreGroupStatus status) {
      this.status = status;
   }

   /**
    * Sets protectionGroups and returns this object.
    *
    * @param protectionGroups
    *           A list of protection groups containing datastores from this datastore group.
    *           <p>The following guarantees are made depending on the status of the
    *           group:<ul><li><code>UNASSIGNED</code> - This list is empty.</li><li><code>COMPLETE
    *           </code> or <code>INCOMPLETE</code> - This list contains exactly one group.</li>
    *           <li><code>SPLIT</code> - This list contains two or more groups.</li></ul>
    */
   public DatastoreGroupInfo protectionGroups(List<String> protectionGroups) {
      setProtectionGroups(protectionGroups);
      return this;
   }


   /**
    * Entries are plain ID strings kept in insertion order. Three calls with PG-1, PG-2 and PG-1
    * leave a three-element list holding PG-1 twice, and equals compares it element by element.
    */
   public DatastoreGroupInfo addProtectionGroupsItem(String protectionGroupsItem) {
      if (this.protectionGroups == null) {
         this.protectionGroups = new ArrayList<String>();
      }
      this.protectionGroups.add(protectionGroupsItem);
      return this;
   }

   /**
    * A list of protection groups containing datastores from this datastore group.<p>The following
    * guarantees are made depending on the status of the group:<ul><li><code>UNASSIGNED</code> -
    * This list is empty.</li><li><code>COMPLETE</code> or <code>INCOMPLETE</code> - This list
    * contains exactly one group.</li><li><code>SPLIT</code> - This list contains two or more
    * groups.</li></ul>
    *
    * @return protectionGroups
    */
   @Schema(
      description = "A list of protection groups containing datastores from this datastore group." +
         "<p>The following guarantees are made depending on the status of the group:<ul><li><code>" +
         "UNASSIGNED</code> - This list is empty.</li><li><code>COMPLETE</code> or <code>INCOMPLETE" +
         "</code> - This list contains exactly one group.</li><li><code>SPLIT</code> - This list " +
         "contains two or more groups.</li></ul>",
      nullable = true
   )
   public List<String> getProtectionGroups() {
      return protectionGroups;
   }

   public void setProtectionGroups(List<String> protectionGroups) {
      this.protectionGroups = protectionGroups;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Uses getClass rather than instanceof, so a DatastoreGroupInfoDrResponseEntity never equals
      // a plain DatastoreGroupInfo even when all eight fields match, and equality stays symmetric
      // between the two classes.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DatastoreGroupInfo datastoreGroupInfo = (DatastoreGroupInfo)o;
      // Each field goes through Objects.equals, so two nulls match and a null never matches an
      // empty list. Lists compare with List.equals, so [d1, d2] and [d2, d1] are unequal.
      // super.equals is not called, so no superclass state is compared.
      return Objects.equals(id, datastoreGroupInfo.id) &&
         Objects.equals(arrayPair, datastoreGroupInfo.arrayPair) &&
         Objects.equals(datastores, datastoreGroupInfo.datastores) &&
         Objects.equals(vmInfos, datastoreGroupInfo.vmInfos) &&
         Objects.equals(potentialVmToAddInfos, datastoreGroupInfo.potentialVmToAddInfos) &&
         Objects.equals(rdmKeys, datastoreGroupInfo.rdmKeys) &&
         Objects.equals(status, datastoreGroupInfo.status) &&
         Objects.equals(protectionGroups, datastoreGroupInfo.protectionGroups);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields equals compares, so equal objects always give equal hashes.
      // Because the lists are mutable, changing one after the object is used as a HashSet element
      // or HashMap key changes its hash and strands the entry.
      return Objects.hash(id, arrayPair, datastores, vmInfos, potentialVmToAddInfos, rdmKeys, status, protectionGroups);
   }

   @Override
   public String toString() {

      // Builds a multi-line form: a header, then each field as a name = value entry that starts
      // with a newline and passes through StringUtils.indent, with commas between fields, none
      // after the last, and a closing brace on its own line.
      StringBuilder sb = new StringBuilder();
      sb.append("DatastoreGroupInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("arrayPair = ", arrayPair), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", datastores), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmInfos = ", vmInfos), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("potentialVmToAddInfos = ", potentialVmToAddInfos), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rdmKeys = ", rdmKeys), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroups = ", protectionGroups), false));
      sb.append("\n}");

      return sb.toString();
   }
}
