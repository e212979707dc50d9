/*
 * Carries the detailed view of a storage replication adapter on top of what StorageAdapter holds:
 * its status, install folder, stretched-storage flag, and the array models and replication
 * software it supports. Plain getters and setters hold the state. equals and hashCode fold in the
 * superclass result first, and toString adds it last, so inherited fields always take part. The
 * two array fields are compared and hashed by content rather than by identity.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

@Schema(description = "Details about a storage adapter")
public class StorageAdapterDetails extends StorageAdapter implements DrData {

    private StorageAdapterStatus status;

    private String installLocation;

    private boolean stretchedStorageSupported;

    private StorageArrayModel[] supportedModels;

    private ReplicationSoftwareInfo[] supportedSoftware;

    /**
     * Status of the SRA
     */
    @Schema(description = "Status of the SRA")

    public StorageAdapterStatus getStatus() {
        return status;
    }


    /**
     * Sets the status of the SRA to one of the possible values
     */
    public void setStatus(StorageAdapterStatus status) {
        this.status = status;
    }


    /**
     * Path to the folder containing SRA installation
     */
    @Schema(description = "Path to the folder containing SRA installation")

    public String getInstallLocation() {
        return installLocation;
    }


    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }


    /**
     * Whether stretched-storage is support
     */
    @Schema(description = "Whether stretched-storage is support")

    public boolean isStretchedStorageSupported() {
        return stretchedStorageSupported;
    }


    public void setStretchedStorageSupported(boolean stretchedStorageSupported) {
        this.stretchedStorageSupported = stretchedStorageSupported;
    }


    /**
     * Describes supported storage array models
     */
    @Schema(description = "Describes supported storage array models")

    public StorageArrayModel[] getSupportedModels() {
        return supportedModels;
    }


    /**
     * Keeps the given array itself, not a copy, so changing its elements afterwards changes what
     * equals and hashCode see; setSupportedSoftware behaves the same way.
     */
    public void setSupportedModels(StorageArrayModel[] supportedModels) {
        this.supportedModels = supportedModels;
    }


    /**
     * Describes supported version of the storage replication software
     */
    @Schema(description = "Describes supported version of the storage replication software")

    public ReplicationSoftwareInfo[] getSupportedSoftware() {
        return supportedSoftware;
    }


    public void setSupportedSoftware(ReplicationSoftwareInfo[] supportedSoftware) {
        this.supportedSoftware = supportedSoftware;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited StorageAdapter fields must match as well, and the getClass test above
        // guarantees the cast below cannot fail.
        if (!super.equals(o)) {
            return false;
        }
        StorageAdapterDetails that = (StorageAdapterDetails) o;
        // Status is an enum, so a reference comparison is enough and two null statuses count as
        // equal; Arrays.equals compares element by element and treats two null arrays as equal.
        return stretchedStorageSupported == that.stretchedStorageSupported &&
                status == that.status &&
                Objects.equals(installLocation, that.installLocation) &&
                Arrays.equals(supportedModels, that.supportedModels) &&
                Arrays.equals(supportedSoftware, that.supportedSoftware);
    }


    @Override
    public int hashCode() {
        int result = Objects
                .hash(super.hashCode(), status, installLocation,
                        stretchedStorageSupported);
        // The arrays go through Arrays.hashCode rather than into Objects.hash, where an array
        // would hash by identity; this keeps arrays with equal content hashing alike, matching
        // Arrays.equals. A null array contributes 0, so this step becomes result = 31 * result.
        result = 31 * result + Arrays.hashCode(supportedModels);
        result = 31 * result + Arrays.hashCode(supportedSoftware);
        return result;
    }


    @Override
    public String toString() {
        // Builds one text block in which each member starts on a new line, passes through
        // StringUtils.indent and is joined by commas, with the superclass's toString last before
        // the closing brace.
        return "StorageAdapterDetails {" + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("status = ", status),
                false) + "," + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("installLocation = ",
                        installLocation),
                false) + "," + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("stretchedStorageSupported = ",
                        stretchedStorageSupported),
                false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject(
                "supportedModels = ", supportedModels), false) + "," + StringUtils.indent(
                "\n" + StringUtils.toStringMemberObject("supportedSoftware = ",
                        supportedSoftware), false) + "," + StringUtils.indent(
                "\nsuper = " + super.toString(), false) + "\n}";
    }
}
