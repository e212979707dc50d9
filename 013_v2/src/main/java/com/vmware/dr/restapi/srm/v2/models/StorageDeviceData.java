/*
 * Describes one device in a replicated array pair. It holds the device and peer names, the
 * replication state, any error, the source role, the datastores and RDM keys on the device, the
 * protection and consistency groups it belongs to, and the stretched and site-preference flags.
 * Each fluent method forwards to its setter and returns this, so the list rules apply in both
 * styles. equals checks the exact class and the superclass first, then all twelve fields; hashCode
 * and toString use the same twelve fields in declaration order.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * Details about a storage device of a replicated array pair.
 */
@Schema(description = "Details about a storage device of a replicated array pair.")

public class StorageDeviceData  extends AbstractDrModel {
   /**
    * Must be non-blank when validated, per the getter's NotBlank. peerDeviceName carries the same
    * constraint.
    */
   private String deviceName;
   private String peerDeviceName;
   /**
    * Must be non-null when validated. It is one of the StorageDeviceReplicationState constants.
    */
   private StorageDeviceReplicationState replicationState;
   /**
    * Starts as null. The schema marks it nullable and nothing here requires it.
    */
   private String error;
   /**
    * The primitive flags default to false. A new instance therefore reports source,
    * stretchedStorage and dynamicSitePreference as false until they are set.
    */
   private boolean source;
   /**
    * Stays null until setDatastores receives a non-empty list, because the setter only assigns
    * non-empty input.
    */
   private java.util.List<DatastoreNameDetails> datastores;
   /**
    * Follows the same rule as datastores: it is assigned only by a non-empty list passed to
    * setRdms.
    */
   private java.util.List<String> rdms;
   /**
    * A plain string with no format check here. The MoRef annotation on its getter names the two
    * protection group types it may refer to.
    */
   private String protectionGroupId;
   private String protectionGroupName;
   private String consistencyGroupName;
   private boolean stretchedStorage;
   private boolean dynamicSitePreference;

   /**
    * Name of the storage device.
    */
    public StorageDeviceData deviceName(String deviceName) {
       // Chained form, as in new StorageDeviceData().deviceName(a).peerDeviceName(b).source(true).
       setDeviceName(deviceName);
       return this;
    }

   /**
    * Name of the storage device.
    */
    @NotBlank
    @Schema(description = "Name of the storage device.", required = true)
    public String getDeviceName() {
       return deviceName;
    }

    public void setDeviceName(String deviceName) {
       this.deviceName = deviceName;
    }

   /**
    * Name of the peer storage device.
    */
    public StorageDeviceData peerDeviceName(String peerDeviceName) {
       setPeerDeviceName(peerDeviceName);
       return this;
    }

   /**
    * Name of the peer storage device.
    */
    @NotBlank
    @Schema(description = "Name of the peer storage device.", required = true)
    public String getPeerDeviceName() {
       return peerDeviceName;
    }

    public void setPeerDeviceName(String peerDeviceName) {
       this.peerDeviceName = peerDeviceName;
    }

    public StorageDeviceData replicationState(StorageDeviceReplicationState replicationState) {
       setReplicationState(replicationState);
       return this;
    }

    /**
     * NotNull is used rather than NotBlank because the value is an enum constant, not text.
     */
    @NotNull
    @Schema(required = true)
    public StorageDeviceReplicationState getReplicationState() {
       return replicationState;
    }

    public void setReplicationState(StorageDeviceReplicationState replicationState) {
       this.replicationState = replicationState;
    }

   /**
    * A replication or storage replication adapter (SRA) error.
    */
    public StorageDeviceData error(String error) {
       setError(error);
       return this;
    }

   /**
    * A replication or storage replication adapter (SRA) error.
    */
    @Schema(description = "A replication or storage replication adapter (SRA) error.", nullable = true)
    public String getError() {
       return error;
    }

    public void setError(String error) {
       this.error = error;
    }

   /**
    * Denotes if the device role in replication relationship is source.
    */
    public StorageDeviceData source(boolean source) {
       setSource(source);
       return this;
    }

   /**
    * Denotes if the device role in replication relationship is source.
    */
    @Schema(description = "Denotes if the device role in replication relationship is source.", required = true)
    public boolean isSource() {
       // The is-prefixed boolean getter lets bean-based serializers such as Jackson derive the
       // property name source from it.
       return source;
    }

    public void setSource(boolean source) {
       this.source = source;
    }

   /**
    * List of elements with datastore identifier and name.
    */
    public StorageDeviceData datastores(java.util.List<DatastoreNameDetails> datastores) {
       setDatastores(datastores);
       return this;
    }

   /**
    * List of elements with datastore identifier and name.
    */
    @NotEmpty
    @Schema(description = "List of elements with datastore identifier and name.", nullable = true)
    public java.util.List<DatastoreNameDetails> getDatastores() {
       return datastores;
    }

    public void setDatastores(java.util.List<DatastoreNameDetails> datastores) {
       // Null or empty input is ignored and the earlier list is kept: after datastores([d1]) and
       // then datastores(emptyList), getDatastores() still returns [d1]. A non-empty list is
       // stored by reference.
       if (CollectionUtils.isNotEmpty(datastores)) this.datastores = datastores;
    }

   /**
    * List of RDM virtual device keys for this storage device.
    */
    public StorageDeviceData rdms(java.util.List<String> rdms) {
       setRdms(rdms);
       return this;
    }

   /**
    * List of RDM virtual device keys for this storage device.
    */
    @Schema(description = "List of RDM virtual device keys for this storage device.", nullable = true)
    public java.util.List<String> getRdms() {
       return rdms;
    }

    public void setRdms(java.util.List<String> rdms) {
       // Only a non-empty list replaces the stored one, so passing null or an empty list leaves
       // rdms unchanged.
       if (CollectionUtils.isNotEmpty(rdms)) this.rdms = rdms;
    }

   /**
    * Protection group ID to which this storage device belongs to.
    */
    public StorageDeviceData protectionGroupId(String protectionGroupId) {
       setProtectionGroupId(protectionGroupId);
       return this;
    }

   /**
    * Protection group ID to which this storage device belongs to.
    */
    @MoRef(
       types = {
          "DrReplicationProtectionGroup",
          "DrReplicationVmProtectionGroup"
       }
    )
    @Schema(description = "Protection group ID to which this storage device belongs to.", nullable = true)
    public String getProtectionGroupId() {
       return protectionGroupId;
    }

    public void setProtectionGroupId(String protectionGroupId) {
       this.protectionGroupId = protectionGroupId;
    }

   /**
    * Name of the protection group this storage device belongs to.
    */
    public StorageDeviceData protectionGroupName(String protectionGroupName) {
       setProtectionGroupName(protectionGroupName);
       return this;
    }

   /**
    * Name of the protection group this storage device belongs to.
    */
    @Schema(description = "Name of the protection group this storage device belongs to.", nullable = true)
    public String getProtectionGroupName() {
       return protectionGroupName;
    }

    public void setProtectionGroupName(String protectionGroupName) {
       this.protectionGroupName = protectionGroupName;
    }

   /**
    * Name of the consistency group this storage device belongs to.
    */
    public StorageDeviceData consistencyGroupName(String consistencyGroupName) {
       setConsistencyGroupName(consistencyGroupName);
       return this;
    }

   /**
    * Name of the consistency group this storage device belongs to.
    */
    @Schema(description = "Name of the consistency group this storage device belongs to.", nullable = true)
    public String getConsistencyGroupName() {
       return consistencyGroupName;
    }

    public void setConsistencyGroupName(String consistencyGroupName) {
       this.consistencyGroupName = consistencyGroupName;
    }

   /**
    * Denotes if this storage device is stretched. Applicable if there is a peer device.
    */
    public StorageDeviceData stretchedStorage(boolean stretchedStorage) {
       setStretchedStorage(stretchedStorage);
       return this;
    }

   /**
    * Denotes if this storage device is stretched. Applicable if there is a peer device.
    */
    @Schema(description = "Denotes if this storage device is stretched. Applicable if there is a peer device.", required = true)
    public boolean isStretchedStorage() {
       return stretchedStorage;
    }

    public void setStretchedStorage(boolean stretchedStorage) {
       this.stretchedStorage = stretchedStorage;
    }

   /**
    * True if the device supports static site preference.
    * <p>
    * When dynamic site preference is involved, the storage replication adapter
    * reports the device pair as source devices at both sites (not source +
    * target).
    */
    public StorageDeviceData dynamicSitePreference(boolean dynamicSitePreference) {
       setDynamicSitePreference(dynamicSitePreference);
       return this;
    }

   /**
    * True if the device supports static site preference.
    * <p>
    * When dynamic site preference is involved, the storage replication adapter
    * reports the device pair as source devices at both sites (not source +
    * target).
    */
    @Schema(description = "True if the device supports static site preference." +
                          "<p>When dynamic site preference is involved, the storage replication adapter reports the " +
                          "device pair as source devices at both sites (not source + target).", required = true)
    public boolean isDynamicSitePreference() {
       return dynamicSitePreference;
    }

    public void setDynamicSitePreference(boolean dynamicSitePreference) {
       this.dynamicSitePreference = dynamicSitePreference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // This runs after the exact-class check, so the superclass comparison only ever sees
        // another StorageDeviceData. If the inherited state differs, the result is false even when
        // every field here matches.
        if (!super.equals(o)) {
            return false;
        }
        StorageDeviceData that = (StorageDeviceData) o;
        // The three booleans are compared with == first, then the nine reference fields with
        // null-safe Objects.equals. For the enum field that comparison amounts to identity.
        return this.source == that.source && this.stretchedStorage == that.stretchedStorage && this.dynamicSitePreference == that.dynamicSitePreference && Objects.equals(this.deviceName, that.deviceName) && Objects.equals(this.peerDeviceName, that.peerDeviceName) && Objects.equals(this.replicationState, that.replicationState) && Objects.equals(this.error, that.error) && Objects.equals(this.datastores, that.datastores) && Objects.equals(this.rdms, that.rdms) && Objects.equals(this.protectionGroupId, that.protectionGroupId) && Objects.equals(this.protectionGroupName, that.protectionGroupName) && Objects.equals(this.consistencyGroupName, that.consistencyGroupName);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, boxing the booleans. Inherited state
        // is not included, but equal objects still hash alike because every field used here is
        // also compared in equals.
        return Objects.hash(deviceName, peerDeviceName, replicationState, error, source, datastores, rdms, protectionGroupId, protectionGroupName, consistencyGroupName, stretchedStorage, dynamicSitePreference);
    }

    @Override
    public String toString() {
        // Writes one line per field in declaration order, with a comma after each but the last:
        // deviceName first, dynamicSitePreference last, then a closing brace on its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("StorageDeviceData {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("deviceName = ", this.deviceName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerDeviceName = ", this.peerDeviceName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationState = ", this.replicationState), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", this.error), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("source = ", this.source), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastores = ", this.datastores), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rdms = ", this.rdms), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroupId = ", this.protectionGroupId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectionGroupName = ", this.protectionGroupName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("consistencyGroupName = ", this.consistencyGroupName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("stretchedStorage = ", this.stretchedStorage), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("dynamicSitePreference = ", this.dynamicSitePreference), false));
        sb.append("\n}");
        return sb.toString();
    }
}
