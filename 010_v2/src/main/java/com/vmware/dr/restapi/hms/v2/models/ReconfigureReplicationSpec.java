/*
 * Request body carrying the settings to change on an existing replication: quiescing, RPO, network
 * compression, point-in-time instances and retention, handling of new disks, target server,
 * encryption, data-set replication and the disk list. Callers build it through fluent methods or
 * setters. Nothing is checked at assignment; the bean validation annotations on the getters hold
 * the rules, such as an RPO between 5 and 1440 and a non-empty disk list whose items are validated
 * too. equals, hashCode and toString each cover all eleven fields in the same order.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Positive;
import javax.validation.constraints.PositiveOrZero;

/**
 * A spec that is used to reconfigure replication.
 */
@Schema(description = "A spec that is used to reconfigure replication.")

public class ReconfigureReplicationSpec implements DrData {
    
    /**
     * A flag that defines whether the quiescing method is enabled.
     */
    private boolean quiesceEnabled;
    
    /**
     * The target RPO in minutes.
     */
    private long rpo;
    
    /**
     * Use network compression for replication traffic.
     */
    private boolean networkCompressionEnabled;
    
    /**
     * The point-in-time recovery enabled.
     */
    private boolean mpitEnabled;
    
    /**
     * The point-in-time recovery instances per day.
     */
    private int mpitInstances;
    
    /**
     * The point-in-time recovery days to retain instances for.
     */
    private int mpitDays;
    
    /**
     * Indicate whether automatic replication of new disks is enabled for a VM being replicated.
     */
    private boolean autoReplicateNewDisks;
    
    /**
     * The ID of the vSphere Replication server this group resides on. In case of null, the server will be automatically determined.
     */
    private String targetReplicationServerId;
    
    /**
     * Indicate whether LWD encryption is enabled for this replication.
     */
    private boolean lwdEncryptionEnabled;
    
    /**
     * Indicate whether VM's DataSets replication is enabled.
     */
    private boolean vmDataSetsReplicationEnabled;
    
    /**
     * A VM disk with a destination path, a disk format, a storage policy, and the replication status.
     */
    private List<ConfigureReplicationVmDisk> disks = new ArrayList<>();
    
    /**
     * Leaves every boolean false, every number 0 and disks an empty list, so a bare instance fails
     * validation on rpo and disks until both are set.
     */
    public ReconfigureReplicationSpec() {
    }
    
    /**
     * Fluent form of setQuiesceEnabled. Like every fluent method here, it assigns the field and
     * returns this so that calls can chain.
     */
    public ReconfigureReplicationSpec quiesceEnabled(boolean quiesceEnabled) {
        this.quiesceEnabled = quiesceEnabled;
        return this;
    }
    
    /**
     * A flag that defines whether the quiescing method is enabled.
     * @return quiesceEnabled
     */
    @Schema(description = "A flag that defines whether the quiescing method is enabled.")
    public boolean getQuiesceEnabled() {
        return quiesceEnabled;
    }

    public void setQuiesceEnabled(boolean quiesceEnabled) {
        this.quiesceEnabled = quiesceEnabled;
    }
    
    public ReconfigureReplicationSpec rpo(long rpo) {
        this.rpo = rpo;
        return this;
    }
    
    /**
     * The target RPO in minutes.
     * @return rpo
     */
    @Positive
    @Min(5)
    @Max(1440)
    @Schema(description = "The target RPO in minutes.", minimum = "5", maximum = "1440",
            required = true)
    public long getRpo() {
        return rpo;
    }

    /**
     * Setter twin of rpo(long), with the same lack of checks at assignment.
     */
    public void setRpo(long rpo) {
        this.rpo = rpo;
    }
    
    public ReconfigureReplicationSpec networkCompressionEnabled(boolean networkCompressionEnabled) {
        this.networkCompressionEnabled = networkCompressionEnabled;
        return this;
    }
    
    /**
     * Use network compression for replication traffic.
     * @return networkCompressionEnabled
     */
    @Schema(description = "Use network compression for replication traffic.", required = true)
    public boolean getNetworkCompressionEnabled() {
        // Primitive booleans like this one cannot be null, so when left unset they read false even
        // though the schema marks them required.
        return networkCompressionEnabled;
    }

    public void setNetworkCompressionEnabled(boolean networkCompressionEnabled) {
        this.networkCompressionEnabled = networkCompressionEnabled;
    }
    
    /**
     * Only a flag, and it is stored independently of mpitInstances and mpitDays; nothing here
     * checks it against them.
     */
    public ReconfigureReplicationSpec mpitEnabled(boolean mpitEnabled) {
        this.mpitEnabled = mpitEnabled;
        return this;
    }
    
    /**
     * The point-in-time recovery enabled.
     * @return mpitEnabled
     */
    @Schema(description = "The point-in-time recovery enabled.", required = true)
    public boolean getMpitEnabled() {
        return mpitEnabled;
    }

    public void setMpitEnabled(boolean mpitEnabled) {
        this.mpitEnabled = mpitEnabled;
    }
    
    public ReconfigureReplicationSpec mpitInstances(int mpitInstances) {
        this.mpitInstances = mpitInstances;
        return this;
    }
    
    /**
     * The point-in-time recovery instances per day.
     * @return mpitInstances
     */
    @PositiveOrZero
    @Schema(description = "The point-in-time recovery instances per day.")
    public int getMpitInstances() {
        return mpitInstances;
    }

    public void setMpitInstances(int mpitInstances) {
        this.mpitInstances = mpitInstances;
    }
    
    /**
     * Stored as given; as with mpitInstances, validation rejects only negative values.
     */
    public ReconfigureReplicationSpec mpitDays(int mpitDays) {
        this.mpitDays = mpitDays;
        return this;
    }
    
    /**
     * The point-in-time recovery days to retain instances for.
     * @return mpitDays
     */
    @PositiveOrZero
    @Schema(description = "The point-in-time recovery days to retain instances for.")
    public int getMpitDays() {
        return mpitDays;
    }

    public void setMpitDays(int mpitDays) {
        this.mpitDays = mpitDays;
    }
    
    public ReconfigureReplicationSpec autoReplicateNewDisks(boolean autoReplicateNewDisks) {
        this.autoReplicateNewDisks = autoReplicateNewDisks;
        return this;
    }
    
    /**
     * Indicate whether automatic replication of new disks is enabled for a VM being replicated.
     * @return autoReplicateNewDisks
     */
    @Schema(description = "Indicate whether automatic replication of new disks is enabled for a VM being replicated.",
            required = true)
    public boolean getAutoReplicateNewDisks() {
        return autoReplicateNewDisks;
    }

    public void setAutoReplicateNewDisks(boolean autoReplicateNewDisks) {
        this.autoReplicateNewDisks = autoReplicateNewDisks;
    }
    
    /**
     * The parameter is named targetReplicationServer but sets targetReplicationServerId. Null is
     * accepted, and the schema marks the field nullable.
     */
    public ReconfigureReplicationSpec targetReplicationServerId(String targetReplicationServer) {
        this.targetReplicationServerId = targetReplicationServer;
        return this;
    }
    
    /**
     * The ID of the vSphere Replication server this group resides on. In case of null, the server will be automatically determined.
     * @return targetReplicationServerId
     */
    @MoRef(types = {"HmsRemoteHbrServer"})
    @Schema(description = "The ID of the vSphere Replication server this group resides on. In case of null, the server will be automatically determined.",
            example = "HmsRemoteHbrServer:HBRSRV-1924009b-0562-433d-8db9-082141ac04cd:067878e6-2ff0-41eb-928c-5e91492a7b29",
            nullable = true)
    public String getTargetReplicationServerId() {
        // Returns null when unset, which the schema allows; the MoRef annotation above lists
        // HmsRemoteHbrServer in its types.
        return targetReplicationServerId;
    }

    public void setTargetReplicationServerId(String targetReplicationServerId) {
        this.targetReplicationServerId = targetReplicationServerId;
    }
    
    /**
     * Fluent form of setLwdEncryptionEnabled; the schema marks this flag required.
     */
    public ReconfigureReplicationSpec lwdEncryptionEnabled(boolean lwdEncryptionEnabled) {
        this.lwdEncryptionEnabled = lwdEncryptionEnabled;
        return this;
    }
    
    /**
     * Indicate whether LWD encryption is enabled for this replication.
     * @return lwdEncryptionEnabled
     */
    @Schema(description = "Indicate whether LWD encryption is enabled for this replication.",
            required = true)
    
    public boolean getLwdEncryptionEnabled() {
        return lwdEncryptionEnabled;
    }

    public void setLwdEncryptionEnabled(boolean lwdEncryptionEnabled) {
        this.lwdEncryptionEnabled = lwdEncryptionEnabled;
    }
    
    public ReconfigureReplicationSpec vmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
        this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
        return this;
    }
    
    /**
     * Indicate whether VM's DataSets replication is enabled.
     * @return vmDataSetsReplicationEnabled
     */
    @Schema(description = "Indicate whether VM's DataSets replication is enabled.")

    public boolean getVmDataSetsReplicationEnabled() {
        // Unlike most flags here, the schema does not mark this one required, but when unset it
        // still reads false like the rest.
        return vmDataSetsReplicationEnabled;
    }

    public void setVmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
        this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
    }
    
    /**
     * Stores the given list itself, not a copy, and replaces the default ArrayList. Later changes
     * by the caller show through this spec, and passing null makes addDisksItem throw
     * NullPointerException.
     */
    public ReconfigureReplicationSpec disks(List<ConfigureReplicationVmDisk> disks) {
        this.disks = disks;
        return this;
    }
    
    /**
     * Appends to the current list, so it works on a new instance because of the default ArrayList.
     * After disks or setDisks is given an unmodifiable list such as List.of(), the add throws
     * UnsupportedOperationException.
     */
    public ReconfigureReplicationSpec addDisksItem(ConfigureReplicationVmDisk disksItem) {
        this.disks.add(disksItem);
        return this;
    }

    /**
     * A VM disk with a destination path, a disk format, a storage policy, and the replication status.
     * @return disks
     */
    @NotEmpty
    @Valid
    @Schema(description = "A VM disk with a destination path, a disk format, a storage policy, and the replication status.",
            required = true)
    public List<ConfigureReplicationVmDisk> getDisks() {
        // Returns the live list, so edits through it change this spec. @NotEmpty makes an empty or
        // null list fail validation, and @Valid also validates each ConfigureReplicationVmDisk.
        return disks;
    }

    /**
     * Shares the list the same way as disks: the reference is kept as passed, null included.
     */
    public void setDisks(List<ConfigureReplicationVmDisk> disks) {
        this.disks = disks;
    }
    
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same object is always equal to itself without comparing any
        // fields.
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance with identical fields is never
        // equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail, because the check above has already ruled out null and other
        // classes.
        ReconfigureReplicationSpec reconfigureReplicationSpec = 
                (ReconfigureReplicationSpec) o;
        // Objects.equals boxes the primitives and compares them by value, and it handles null for
        // targetReplicationServerId and disks. The disks compare with List.equals, where order
        // counts: disks [a, b] and [b, a] are not equal.
        return Objects.equals(this.quiesceEnabled, 
                reconfigureReplicationSpec.quiesceEnabled) &&
                Objects.equals(this.rpo, reconfigureReplicationSpec.rpo) &&
                Objects.equals(this.networkCompressionEnabled, 
                        reconfigureReplicationSpec.networkCompressionEnabled) &&
                Objects.equals(this.mpitEnabled, reconfigureReplicationSpec.mpitEnabled) &&
                Objects.equals(this.mpitInstances, reconfigureReplicationSpec.mpitInstances) &&
                Objects.equals(this.mpitDays, reconfigureReplicationSpec.mpitDays) &&
                Objects.equals(this.autoReplicateNewDisks, 
                        reconfigureReplicationSpec.autoReplicateNewDisks) &&
                Objects.equals(this.targetReplicationServerId, 
                        reconfigureReplicationSpec.targetReplicationServerId) &&
                Objects.equals(this.lwdEncryptionEnabled, 
                        reconfigureReplicationSpec.lwdEncryptionEnabled) &&
                Objects.equals(this.vmDataSetsReplicationEnabled, 
                        reconfigureReplicationSpec.vmDataSetsReplicationEnabled) &&
                Objects.equals(this.disks, reconfigureReplicationSpec.disks);
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal specs hash alike. Because disks is
        // included, changing the list after putting the spec in a HashSet changes its hash.
        return Objects.hash(quiesceEnabled, rpo, networkCompressionEnabled, mpitEnabled, 
                mpitInstances, mpitDays, autoReplicateNewDisks, targetReplicationServerId, 
                lwdEncryptionEnabled, vmDataSetsReplicationEnabled, disks);
    }
    
    @Override
    public String toString() {

        // Builds one indented line per field in declaration order with commas between them, ending
        // with disks and no trailing comma; unlike PscInfo, no field is masked.
        StringBuilder sb = new StringBuilder();
        sb.append("ReconfigureReplicationSpec {");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("quiesceEnabled = ", quiesceEnabled), false))
                .append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("rpo = ", rpo), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("networkCompressionEnabled = ", 
                        networkCompressionEnabled), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("mpitEnabled = ", mpitEnabled), false))
                .append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("mpitInstances = ", mpitInstances), false))
                .append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("mpitDays = ", mpitDays), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("autoReplicateNewDisks = ", 
                        autoReplicateNewDisks), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("targetReplicationServerId = ", 
                        targetReplicationServerId), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("lwdEncryptionEnabled = ", 
                        lwdEncryptionEnabled), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("vmDataSetsReplicationEnabled = ", 
                        vmDataSetsReplicationEnabled), false)).append(",");
        // The disk list goes through toStringMemberObject like the scalar fields, so how each disk
        // prints depends on that helper.
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("disks = ", disks), false));
        sb.append("\n}");
        
        return sb.toString();
    }
}
