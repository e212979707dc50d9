/*
 * Describes a configured storage replication adapter. To the inherited StorageAdapter data it adds
 * the user-given connection address and the outcome of the latest discovery: a status, an optional
 * fault text and a start time. Every field has a chaining method that goes through its setter,
 * plus a plain getter and setter. equals, hashCode and toString fold in the superclass result
 * first and then these four fields, so two adapters match only when both the inherited part and
 * the discovery data agree.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Details about a storage replication adapter (SRA).
 */
@Schema(
      description = "Details about a storage replication adapter (SRA).")
public class ConfiguredStorageAdapter extends StorageAdapter implements DrData {

    /**
     * Connection address for this storage replication adapter provided by the user.
     */
    private String connectionSpecAddress;

    
    /**
     * The connectivity status of the storage replication adapter.
     */
    private ArrayPingStatus pingStatus;

    
    /**
     * Fault occurred during the most recent array discovery, if any.
     */
    private String pingFault;

    
    /**
     * The start time of the most recent discovery of the storage devices, in milliseconds.
     */
    private long pingDate;



    /**
     * Stores through the setter and returns this, so values can be chained, for example new
     * ConfiguredStorageAdapter().connectionSpecAddress(a).pingStatus(s).
     */
    public ConfiguredStorageAdapter connectionSpecAddress(String connectionSpecAddress) {
        setConnectionSpecAddress(connectionSpecAddress);
        return this;
    }

     /**
     * Connection address for this storage replication adapter provided by the user.
     * @return connectionSpecAddress
    **/
      @Schema(required = true, nullable = true,
          description = "Connection address for this storage replication "
                + "adapter provided by the user.")
      @NotBlank
    public String getConnectionSpecAddress() {
        // @NotBlank makes validation reject a null, empty or whitespace-only address whenever this
        // object is validated.
        return connectionSpecAddress;
    }

    public void setConnectionSpecAddress(String connectionSpecAddress) {
        this.connectionSpecAddress = connectionSpecAddress;
    }


    public ConfiguredStorageAdapter pingStatus(ArrayPingStatus pingStatus) {
        setPingStatus(pingStatus);
        return this;
    }

     /**
     * The connectivity status of the storage replication adapter.
     * @return pingStatus
    **/
      @Schema(required = true)
      @NotNull
    public ArrayPingStatus getPingStatus() {
        // @NotNull makes validation fail when no status was set, because the field starts as null.
        return pingStatus;
    }

    public void setPingStatus(ArrayPingStatus pingStatus) {
        this.pingStatus = pingStatus;
    }


    public ConfiguredStorageAdapter pingFault(String pingFault) {
        setPingFault(pingFault);
        return this;
    }

     /**
     * Fault occurred during the most recent array discovery, if any.
     * @return pingFault
    **/
      @Schema(nullable = true,
          description = "Fault occurred during the most recent array discovery,"
                + " if any.")
    public String getPingFault() {
        return pingFault;
    }

    public void setPingFault(String pingFault) {
        this.pingFault = pingFault;
    }


    public ConfiguredStorageAdapter pingDate(long pingDate) {
        setPingDate(pingDate);
        return this;
    }

     /**
     * The start time of the most recent discovery of the storage devices, in milliseconds.
     * @return pingDate
    **/
      @Schema(
          description = "The start time of the most recent discovery of the "
                + "storage devices, in milliseconds.")
    public long getPingDate() {
        // A primitive, so an adapter never given a date reports 0 rather than null. This field
        // alone cannot tell an unset date from a stored 0.
        return pingDate;
    }

    public void setPingDate(long pingDate) {
        this.pingDate = pingDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs after the class test, so the cast below is valid. Any difference in an inherited
        // StorageAdapter field makes the adapters unequal before the local fields are compared.
        if (!super.equals(o)) {
            return false;
        }
        ConfiguredStorageAdapter that = (ConfiguredStorageAdapter) o;
        // pingStatus is compared by reference with ==. The strings go through Objects.equals, so
        // two nulls count as equal. pingDate is boxed by Objects.equals and compared by value.
        return Objects.equals(this.connectionSpecAddress, that.connectionSpecAddress) &&
            this.pingStatus == that.pingStatus &&
            Objects.equals(this.pingFault, that.pingFault) &&
            Objects.equals(this.pingDate, that.pingDate);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() so that objects equal under equals, which also requires
        // super.equals, give the same hash.
        return Objects.hash(super.hashCode(), connectionSpecAddress, pingStatus, pingFault, pingDate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfiguredStorageAdapter {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionSpecAddress = ", connectionSpecAddress), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingStatus = ", pingStatus), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingFault = ", pingFault), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pingDate = ", pingDate), false)).append(",");
        // The inherited part is rendered last, on its own line prefixed with "super = ". It has no
        // trailing comma because it closes the member list.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
        sb.append("\n}");
        return sb.toString();
    }
}
