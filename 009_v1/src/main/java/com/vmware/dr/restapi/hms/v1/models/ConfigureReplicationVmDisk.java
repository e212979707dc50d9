/*
 * Carries the per-disk settings sent when a replication is configured or reconfigured: the source
 * disk, whether it is replicated, whether seed files are used, and where its copy goes on the
 * target datastore. Callers fill it either through chained fluent methods, each of which assigns
 * one field and returns the same object, or through plain setters, and both paths write the same
 * fields. When validation runs, its annotations make the disk, the target datastore ID and the
 * disk format mandatory. The seed list is kept out of JSON and out of equality, so it can only be
 * filled by calling setFoundSeeds in code.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(description = "VM disk information while configuring or reconfiguring a replication.")
public class ConfigureReplicationVmDisk implements DrData   {

    @NotNull
    @Valid
    private VmDisk vmDisk = null;

    /**
     * Primitive, so a value missing from the input reads as false rather than null.
     */
    private boolean enabledForReplication;

    /**
     * Defaults to false; when it is true, the schema text asks callers to also give
     * destinationPath.
     */
    private boolean useSeeds;

    /**
     * Not initialised, so getFoundSeeds returns null until setFoundSeeds is called.
     */
    private List<String> foundSeeds;

    /**
     * Null is allowed here, and the schema text says the default datastore policy is then used.
     */
    private String destinationStoragePolicyId = null;

    private String destinationPath = null;

    @NotBlank
    @MoRef(types = "Datastore")
    private String destinationDatastoreId = null;

    /**
     * Required in the same way as vmDisk: the null default fails validation.
     */
    @NotNull
    private VirtualDiskFormat destinationDiskFormat = null;

    /**
     * Fluent setters like this one return this, so a disk spec can be built in one chained
     * expression, e.g. new
     * ConfigureReplicationVmDisk().vmDisk(d).enabledForReplication(true).useSeeds(false).
     */
    public ConfigureReplicationVmDisk vmDisk(VmDisk vmDisk) {
        this.vmDisk = vmDisk;
        return this;
    }

    @Schema(required = true)
    public VmDisk getVmDisk() {
        return vmDisk;
    }

    public void setVmDisk(VmDisk vmDisk) {
        this.vmDisk = vmDisk;
    }

    public ConfigureReplicationVmDisk enabledForReplication(boolean enabledForReplication) {
        this.enabledForReplication = enabledForReplication;
        return this;
    }

    @Schema(required = true)
    public boolean getEnabledForReplication() {
        return enabledForReplication;
    }

    public void setEnabledForReplication(boolean enabledForReplication) {
        this.enabledForReplication = enabledForReplication;
    }


    public ConfigureReplicationVmDisk useSeeds(boolean useSeeds) {
        this.useSeeds = useSeeds;
        return this;
    }

    @Schema(description = "Whether to use seeds for this VM disk. If this field is true, then also set the destination_path property.")
    public boolean getUseSeeds() {
        return useSeeds;
    }

    public void setUseSeeds(boolean useSeeds) {
        this.useSeeds = useSeeds;
    }

    public ConfigureReplicationVmDisk destinationStoragePolicyId(String destinationStoragePolicyId) {
        this.destinationStoragePolicyId = destinationStoragePolicyId;
        return this;
    }

    @Schema(description = "Gets the destination storage policy ID. If destination storage policy ID is null,"
            + "then default datastore policy will be used.", example = "dsbrowser.defaultStoragePolicy")
    public String getDestinationStoragePolicyId() {
        return destinationStoragePolicyId;
    }

    public void setDestinationStoragePolicyId(String destinationStoragePolicyId) {
        this.destinationStoragePolicyId = destinationStoragePolicyId;
    }

    public ConfigureReplicationVmDisk destinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    @Schema (description = "If use_seeds is true, specify the destination path where the seed folder and vmdk files are found. Otherwise, leave it null.", example = "my_vm_seeds_folder/my_vm_disk_1.vmdk")
    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public ConfigureReplicationVmDisk destinationDatastoreId(String destinationDatastoreId) {
        this.destinationDatastoreId = destinationDatastoreId;
        return this;
    }

    @Schema(description = "The ID of the destination datastore at the target site.", example = "Datastore:datastore-16:ff4a23e7-2fed-4be0-be39-479ae372badd", required = true)
    public String getDestinationDatastoreId() {
        return destinationDatastoreId;
    }

    public void setDestinationDatastoreId(String destinationDatastoreId) {
        this.destinationDatastoreId = destinationDatastoreId;
    }

    public ConfigureReplicationVmDisk destinationDiskFormat(VirtualDiskFormat destinationDiskFormat) {
        this.destinationDiskFormat = destinationDiskFormat;
        return this;
    }

    @Schema(required = true)
    public VirtualDiskFormat getDestinationDiskFormat() {
        return destinationDiskFormat;
    }

    public void setDestinationDiskFormat(VirtualDiskFormat destinationDiskFormat) {
        this.destinationDiskFormat = destinationDiskFormat;
    }

    @Hidden
    @JsonIgnore
    public List<String> getFoundSeeds() {
        return foundSeeds;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through getFoundSeeds.
     */
    public void setFoundSeeds(List<String> foundSeeds) {
        this.foundSeeds = foundSeeds;
    }

    /**
     * Compares every field except foundSeeds, so two specs that differ only in their seed lists
     * are equal; the exact class check means a subclass instance never equals a base-class one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigureReplicationVmDisk configureReplicationVmDisk = (ConfigureReplicationVmDisk) o;
        return Objects.equals(this.vmDisk, configureReplicationVmDisk.vmDisk) &&
                Objects.equals(this.enabledForReplication, configureReplicationVmDisk.enabledForReplication) &&
                Objects.equals(this.useSeeds, configureReplicationVmDisk.useSeeds) &&
                Objects.equals(this.destinationStoragePolicyId, configureReplicationVmDisk.destinationStoragePolicyId) &&
                Objects.equals(this.destinationPath, configureReplicationVmDisk.destinationPath) &&
                Objects.equals(this.destinationDatastoreId, configureReplicationVmDisk.destinationDatastoreId) &&
                Objects.equals(this.destinationDiskFormat, configureReplicationVmDisk.destinationDiskFormat);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(vmDisk, enabledForReplication, useSeeds, destinationStoragePolicyId, destinationPath, destinationDatastoreId, destinationDiskFormat);
    }

    /**
     * Builds a multi-line dump with one entry per field in declaration order, each preceded by a
     * newline and followed by a comma except the last; foundSeeds is left out.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigureReplicationVmDisk {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("enabledForReplication = ", enabledForReplication), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("useSeeds = ", useSeeds), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationStoragePolicyId = ", destinationStoragePolicyId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationPath = ", destinationPath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationDatastoreId = ", destinationDatastoreId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationDiskFormat = ", destinationDiskFormat), false));
        sb.append("\n}");
        return sb.toString();
    }

}
