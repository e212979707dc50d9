/*
 * Carries the per-disk settings of a replication configure or reconfigure request: which disk,
 * whether it is replicated, whether seeds are used, and where and in what format the replica is
 * placed on the target site. Bean setters and chainable fluent methods write the same private
 * fields, so either style can populate an instance and the last write wins. Validation constraints
 * sit on the getters, so a validator checks the values present when it runs, not when they are
 * set. foundSeeds is server-side data: it is kept out of JSON, out of the API schema, and out of
 * equals, hashCode and toString.
 */
package com.vmware.dr.restapi.hms.v2.models;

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
public class ConfigureReplicationVmDisk implements DrData {

    private VmDisk vmDisk;

    /**
     * Whether the VM disk is enabled for replication.
     */
    private boolean enabledForReplication;

    /**
     * Whether to use Seeds for this VM disk. If set, destinationPath should
     * also be set.
     */
    private boolean useSeeds;

    /**
     * Seeds found for this disk. Hidden from the API schema and ignored
     * during JSON serialization.
     */
    private List<String> foundSeeds;

    /**
     * Destination StoragePolicyID. Example dsbrowser.defaultStoragePolicy.
     * When null, the default datastore policy is used.
     */
    private String destinationStoragePolicyId;

    /**
     * If useSeeds is true, this properties specifies the destination path
     * where the seed folder and VMDK files are located.
     */
    private String destinationPath;

    /**
     * The ID of the destination datastore at the target site.
     */
    private String destinationDatastoreId;

    /**
     * The destinationDiskFormat specifies the disk replica Format.
     */
    private VirtualDiskFormat destinationDiskFormat;

    /**
     * Fluent setters return this so one entry can be built in a single chain, for example new
     * ConfigureReplicationVmDisk().vmDisk(d).enabledForReplication(true).destinationDiskFormat(f).
     * They assign the same field as the matching setX method.
     */
    public ConfigureReplicationVmDisk vmDisk(
         VmDisk vmDisk
    ) {
        this.vmDisk = vmDisk;
        return this;
    }
    /**
     * Get vmDisk
     * @return vmDisk
     **/
    @NotNull @Valid @Schema(required = true)
    public VmDisk getVmDisk() {
        return vmDisk;
    }

    public void setVmDisk(VmDisk vmDisk) {
        this.vmDisk = vmDisk;
    }

    /**
     * The field is a primitive, so it can never be null and stays false unless set. The schema
     * marks it required, but no validation annotation checks it, and false is indistinguishable
     * from absent.
     */
    public ConfigureReplicationVmDisk enabledForReplication(
         boolean enabledForReplication
    ) {
        this.enabledForReplication = enabledForReplication;
        return this;
    }

    /**
     * Indicate whether the VM disk is enabled for replication.
     * @return enabledForReplication
     **/
    @Schema(description = "Indicate whether the VM disk is enabled for "
        + "replication.", required = true)
    public boolean getEnabledForReplication() {
        return enabledForReplication;
    }

    public void setEnabledForReplication(boolean enabledForReplication) {
        this.enabledForReplication = enabledForReplication;
    }

    /**
     * Defaults to false. The documented rule that destinationPath must accompany true is not
     * checked in this class, so code reading useSeeds must itself handle a null destinationPath.
     */
    public ConfigureReplicationVmDisk useSeeds(boolean useSeeds) {
        this.useSeeds = useSeeds;
        return this;
    }

    /**
     * Whether to use seeds for this VM disk. If this field is true, then also
     * set the destination_path property.
     *
     * @return useSeeds
     **/
    @Schema(description = "Whether to use seeds for this VM disk. If this field "
        + "is true, then also set the destination_path property.")
    public boolean getUseSeeds() {
        return useSeeds;
    }

    public void setUseSeeds(boolean useSeeds) {
        this.useSeeds = useSeeds;
    }

    public ConfigureReplicationVmDisk destinationStoragePolicyId(
         String destinationStoragePolicyId
    ) {
        this.destinationStoragePolicyId = destinationStoragePolicyId;
        return this;
    }

    /**
     * The destination storage policy ID. If destination storage policy ID is null
     * then default datastore policy will be used. 
     *
     * @return destinationStoragePolicyId
     **/
    @Schema(description = "The destination storage policy ID. If destination "
        + "storage policy ID is null then default datastore policy will be used.",
        example = "dsbrowser.defaultStoragePolicy", nullable = true)
    public String getDestinationStoragePolicyId() {
        return destinationStoragePolicyId;
    }

    public void setDestinationStoragePolicyId(String destinationStoragePolicyId) {
        this.destinationStoragePolicyId = destinationStoragePolicyId;
    }

    /**
     * Expected to be null unless useSeeds is true, and always null for the VM home disk. Nothing
     * here enforces either rule; it only stores the string as given.
     */
    public ConfigureReplicationVmDisk destinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    /**
     * If use_seeds is true, specify the destination path where the seed folder
     * and vmdk files are located. Otherwise, leave it null. For VM home disk - always
     * must be null.
     * @return destinationPath
     **/
    @Schema(description = "If use_seeds is true, specify the destination path "
        + "where the seed folder and vmdk files are located. Otherwise, leave it "
        + "null. For VM home disk - always must be null.",
        example = "my_vm_seeds_folder/my_vm_disk_1.vmdk", nullable = true)
    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public ConfigureReplicationVmDisk destinationDatastoreId(
         String destinationDatastoreId
    ) {
        this.destinationDatastoreId = destinationDatastoreId;
        return this;
    }

    /**
     * The ID of the destination datastore at the target site.
     * @return destinationDatastoreId
     **/
    @NotBlank @MoRef(types = {"Datastore"})
    @Schema(description = "The ID of the destination datastore at the target site.",
        example = "Datastore:datastore-16:ff4a23e7-2fed-4be0-be39-479ae372badd",
        required = true)
    public String getDestinationDatastoreId() {
        return destinationDatastoreId;
    }

    public void setDestinationDatastoreId(String destinationDatastoreId) {
        this.destinationDatastoreId = destinationDatastoreId;
    }

    public ConfigureReplicationVmDisk destinationDiskFormat(
         VirtualDiskFormat destinationDiskFormat
    ) {
        this.destinationDiskFormat = destinationDiskFormat;
        return this;
    }

    @NotNull @Schema(required = true)
    public VirtualDiskFormat getDestinationDiskFormat() {
        return destinationDiskFormat;
    }

    public void setDestinationDiskFormat(VirtualDiskFormat destinationDiskFormat) {
        this.destinationDiskFormat = destinationDiskFormat;
    }

    @JsonIgnore
    @Hidden
    public List<String> getFoundSeeds() {
        return this.foundSeeds;
    }

    public void setFoundSeeds(List<String> foundSeeds) {
        this.foundSeeds = foundSeeds;
    }

    /**
     * Compares every serialized field but leaves out foundSeeds, so two entries that differ only
     * in found seeds are equal. The getClass check means a subclass instance never equals a plain
     * instance, even with identical fields.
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
            Objects.equals(this.destinationStoragePolicyId, configureReplicationVmDisk 
                .destinationStoragePolicyId) &&
            Objects.equals(this.destinationPath, configureReplicationVmDisk.destinationPath) &&
            Objects.equals(this.destinationDatastoreId, configureReplicationVmDisk.destinationDatastoreId) &&
            Objects.equals(this.destinationDiskFormat, configureReplicationVmDisk.destinationDiskFormat);
    }

    /**
     * Hashes exactly the fields equals compares. If you add a field to one method, add it to the
     * other so equal objects keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(vmDisk, enabledForReplication, useSeeds,
            destinationStoragePolicyId, destinationPath,
            destinationDatastoreId, destinationDiskFormat);
    }

    @Override
    public String toString() {
        // Writes each member on its own line after a newline, with a comma after every member but
        // the last and the closing brace on a final line. foundSeeds is not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigureReplicationVmDisk {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "vmDisk = ", vmDisk), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "enabledForReplication = ", enabledForReplication), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "useSeeds = ", useSeeds), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "destinationStoragePolicyId = ", destinationStoragePolicyId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "destinationPath = ", destinationPath), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "destinationDatastoreId = ", destinationDatastoreId), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "destinationDiskFormat = ", destinationDiskFormat), false));
        sb.append("\n}");
        return sb.toString();
    }
}
