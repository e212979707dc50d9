/*
 * Extends StorageAdapter with what an installed adapter reports: its status, its install folder,
 * whether stretched storage is supported, and lists of supported array models and replication
 * software. Bean validation requires status and install location. Both lists may be null, and when
 * present @Valid validates them element by element. Each field has a fluent method that calls its
 * setter and returns this. equals, hashCode and toString chain to StorageAdapter, which in turn
 * chains to BaseStorageAdapterInfo, so all three levels take part.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Details about a storage replication adapter (SRA) installed on a Site Recovery Manager.",
        subTypes = {StorageAdapterDetailsDrResponseEntity.class} )
public class StorageAdapterDetails extends StorageAdapter implements DrData {

    private StorageAdapterStatus status;
    private String installLocation;
    // A primitive boolean, so it is never null and reads false until set; the schema's required
    // flag therefore always has a value to report.
    private boolean stretchedStorageSupported;
    // The setter stores the list reference as given without copying it, so later changes to the
    // caller's list show through this object and through equals and hashCode.
    private List<StorageArrayModel> supportedModels;
    private List<ReplicationSoftwareInfo> supportedSoftware;

    /**
     * Status of the storage replication adapter (SRA).
     **/
    public StorageAdapterDetails status(StorageAdapterStatus status) {
        setStatus(status);
        return this;
    }

    @NotNull
    @Schema(description = "Status of the storage replication adapter (SRA).",
            required = true)
    public StorageAdapterStatus getStatus() {
        return status;
    }

    public void setStatus(StorageAdapterStatus status) {
        this.status = status;
    }

    /**
     * Path to the folder containing storage replication adapter (SRA) installation.
     **/
    public StorageAdapterDetails installLocation(String installLocation) {
        setInstallLocation(installLocation);
        return this;
    }

    @NotBlank
    @Schema(description = "Path to the folder containing storage replication adapter (SRA) installation.",
            required = true)
    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /**
     * Denotes if stretched-storage is supported.
     **/
    public StorageAdapterDetails stretchedStorageSupported(boolean stretchedStorageSupported) {
        setStretchedStorageSupported(stretchedStorageSupported);
        return this;
    }

    @Schema(description = "Denotes if stretched-storage is supported.",
            required = true)
    public boolean isStretchedStorageSupported() {
        return stretchedStorageSupported;
    }

    public void setStretchedStorageSupported(boolean stretchedStorageSupported) {
        this.stretchedStorageSupported = stretchedStorageSupported;
    }

    /**
     * Supported storage array models.
     **/
    public StorageAdapterDetails supportedModels(List<StorageArrayModel> supportedModels) {
        setSupportedModels(supportedModels);
        return this;
    }

    @Valid
    @Schema(description = "Supported storage array models.",
            nullable = true)
    public List<StorageArrayModel> getSupportedModels() {
        return supportedModels;
    }

    // Passing null clears the list, which the nullable schema allows; an empty list and null are
    // not equal under equals.
    public void setSupportedModels(List<StorageArrayModel> supportedModels) {
        this.supportedModels = supportedModels;
    }

    /**
     * Supported versions of the storage replication software.
     **/
    public StorageAdapterDetails supportedSoftware(List<ReplicationSoftwareInfo> supportedSoftware) {
        setSupportedSoftware(supportedSoftware);
        return this;
    }

    @Valid
    @Schema(description = "Supported versions of the storage replication software.",
            nullable = true)
    public List<ReplicationSoftwareInfo> getSupportedSoftware() {
        return supportedSoftware;
    }

    public void setSupportedSoftware(List<ReplicationSoftwareInfo> supportedSoftware) {
        this.supportedSoftware = supportedSoftware;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check keeps StorageAdapterDetailsDrResponseEntity from equaling a plain
        // StorageAdapterDetails, in either direction.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // super.equals compares the StorageAdapter fields and the base fields, so the cast below
        // only runs after both levels agree.
        if(!super.equals(o)) {
            return false;
        }

        StorageAdapterDetails that = (StorageAdapterDetails) o;
        // status is compared by reference with ==. The lists go through Objects.equals, which for
        // List checks elements in order, so [A, B] differs from [B, A].
        return  stretchedStorageSupported == that.stretchedStorageSupported &&
                status == that.status &&
                Objects.equals(this.installLocation, that.installLocation) &&
                Objects.equals(this.supportedModels, that.supportedModels) &&
                Objects.equals(this.supportedSoftware, that.supportedSoftware);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() and all five own fields, the same data that equals compares,
        // so equal details hash alike.
        return Objects.hash(super.hashCode(), status, installLocation, stretchedStorageSupported, supportedModels,
                supportedSoftware);
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageAdapterDetails {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("installLocation = ", installLocation), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("stretchedStorageSupported = ", stretchedStorageSupported), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("supportedModels = ", supportedModels), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("supportedSoftware = ", supportedSoftware), false));

        // The StorageAdapter text, which itself nests the base-class text, follows under a super =
        // label, giving two levels of nesting.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false)).append("\n}");
        return sb.toString();
    }
}
