/*
 * Extends the storage adapter model with the state of one configured adapter: the array it serves,
 * the array's user-facing name, the address it was configured with, the last ping result with its
 * fault text and time, and the key of the peer array. Every field starts null and is filled
 * through chained calls or setters that just store the value. equals, hashCode and toString each
 * combine these seven fields with the parent's own result, so parent state also takes part in
 * equality and printing.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

/**
 * Details about a configured storage adapter (SRA).
 */
@Schema(description = "Details about a configured storage adapter (SRA).")
public class ConfiguredStorageAdapter extends StorageAdapter implements DrData {

    private String storageArrayKey = null;

    private String storageArrayName = null;

    private String connectionSpecAddress = null;

    private ArrayPingStatus pingStatus = null;

    private String pingFault = null;

    /**
     * java.util.Date is mutable and the accessors pass the same object in and out, so changing a
     * Date after setting it also changes this model's equals and hashCode results.
     */
    private Date pingDate = null;

    private String peerStorageArrayKey = null;

    /**
     * Storage array identifier
     *
     */
    public ConfiguredStorageAdapter storageArrayKey(String storageArrayKey) {
        // Each fluent method stores its argument, null included, and returns this so the adapter
        // can be built in one expression, e.g. new
        // ConfiguredStorageAdapter().storageArrayKey(k).pingStatus(s).
        this.storageArrayKey = storageArrayKey;
        return this;
    }

    /**
     * Storage array identifier
     *
     * @return storageArrayKey
     */
    @Schema(description = "Storage array identifier")
    public String getStorageArrayKey() {
        return storageArrayKey;
    }

    public void setStorageArrayKey(String storageArrayKey) {
        this.storageArrayKey = storageArrayKey;
    }

    /**
     * User-friendly name of the storage array.
     *
     */
    public ConfiguredStorageAdapter storageArrayName(String storageArrayName) {
        this.storageArrayName = storageArrayName;
        return this;
    }

    /**
     * User-friendly name of the storage array.
     *
     * @return storageArrayName
     */
    @Schema(description = "User-friendly name of the storage array.")
    public String getStorageArrayName() {
        return storageArrayName;
    }

    public void setStorageArrayName(String storageArrayName) {
        this.storageArrayName = storageArrayName;
    }

    /**
     * Connection address for the SRA provided by the user.
     *
     */
    public ConfiguredStorageAdapter connectionSpecAddress(String connectionSpecAddress) {
        this.connectionSpecAddress = connectionSpecAddress;
        return this;
    }

    /**
     * Connection address for the SRA provided by the user.
     *
     * @return connectionSpecAddress
     */
    @Schema(description = "Connection address for the SRA provided by the user.")
    public String getConnectionSpecAddress() {
        return connectionSpecAddress;
    }

    public void setConnectionSpecAddress(String connectionSpecAddress) {
        this.connectionSpecAddress = connectionSpecAddress;
    }

    /**
     * Last array ping status.
     *
     */
    public ConfiguredStorageAdapter pingStatus(ArrayPingStatus pingStatus) {
        this.pingStatus = pingStatus;
        return this;
    }

    /**
     * Last array ping status.
     *
     * @return pingStatus
     */
    @Schema(description = "Last array ping status.")
    public ArrayPingStatus getPingStatus() {
        return pingStatus;
    }

    public void setPingStatus(ArrayPingStatus pingStatus) {
        this.pingStatus = pingStatus;
    }

    /**
     * Fault occurred during the most recent array discovery, if any.
     *
     */
    public ConfiguredStorageAdapter pingFault(String pingFault) {
        // Stored as given; nothing here clears it when pingStatus changes, so a caller setting a
        // new status also sets or nulls this field.
        this.pingFault = pingFault;
        return this;
    }

    /**
     * Fault occurred during the most recent array discovery, if any.
     *
     * @return pingFault
     */
    @Schema(description = "Fault occurred during the most recent array discovery, if any.")
    public String getPingFault() {
        return pingFault;
    }

    public void setPingFault(String pingFault) {
        this.pingFault = pingFault;
    }

    /**
     * Start time of the most recent discovery of the storage devices.
     *
     */
    public ConfiguredStorageAdapter pingDate(Date pingDate) {
        this.pingDate = pingDate;
        return this;
    }

    /**
     * Start time of the most recent discovery of the storage devices.
     *
     * @return pingDate
     */
    @Schema(description = "Start time of the most recent discovery of the storage devices.")
    public Date getPingDate() {
        return pingDate;
    }

    public void setPingDate(Date pingDate) {
        this.pingDate = pingDate;
    }

    /**
     * The ID of the peer array.
     *
     */
    public ConfiguredStorageAdapter peerStorageArrayKey(String peerStorageArrayKey) {
        this.peerStorageArrayKey = peerStorageArrayKey;
        return this;
    }

    /**
     * The ID of the peer array.
     *
     * @return peerStorageArrayKey
     */
    @Schema(description = "The ID of the peer array.")
    public String getPeerStorageArrayKey() {
        return peerStorageArrayKey;
    }

    public void setPeerStorageArrayKey(String peerStorageArrayKey) {
        this.peerStorageArrayKey = peerStorageArrayKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class check comes first, so the cast below cannot fail and a subclass instance never
        // equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Parent fields are compared through super.equals before the seven fields of this class; a
        // false from the parent ends the comparison.
        if (!super.equals(o)) {
            return false;
        }
        ConfiguredStorageAdapter that = (ConfiguredStorageAdapter) o;
        // Fields are compared with Objects.equals, so null on both sides counts as equal and null
        // against a value does not; pingDate compares through Date.equals, by time value.
        return Objects.equals(this.storageArrayKey, that.storageArrayKey)
                && Objects.equals(this.storageArrayName, that.storageArrayName)
                && Objects.equals(this.connectionSpecAddress, that.connectionSpecAddress)
                && Objects.equals(this.pingStatus, that.pingStatus)
                && Objects.equals(this.pingFault, that.pingFault)
                && Objects.equals(this.pingDate, that.pingDate)
                && Objects.equals(this.peerStorageArrayKey, that.peerStorageArrayKey);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is hashed in as the first element, just as equals also consults the
        // parent, so objects equal here share a hash as long as the parent's equals and hashCode
        // agree.
        return Objects.hash(super.hashCode(), storageArrayKey, storageArrayName, connectionSpecAddress, pingStatus, pingFault, pingDate, peerStorageArrayKey);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfiguredStorageAdapter {");
        // Each own field is printed on a new line as "name = value" through the StringUtils
        // helpers, with a comma after every field except peerStorageArrayKey.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageArrayKey = ", storageArrayKey), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageArrayName = ", storageArrayName), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionSpecAddress = ", connectionSpecAddress), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingStatus = ", pingStatus), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingFault = ", pingFault), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingDate = ", pingDate), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerStorageArrayKey = ", peerStorageArrayKey), false));
        // The parent's toString output follows the own fields under a "super = " label, with no
        // comma before it, and the closing brace comes last.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }

}
