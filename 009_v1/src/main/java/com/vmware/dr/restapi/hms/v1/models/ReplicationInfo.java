/*
 * Holds the full description of one replication as a mutable data model exposed through the REST
 * layer. It covers identity and placement (name, group and VM ids, source and target site and
 * vCenter ids), configured policy (RPO, MPIT retention, quiescing, compression, encryption, disk
 * and data-set flags) and observed runtime state (status, configuration and recovery states with
 * their errors, last sync figures, RPO violation, sync progress). Each property has a bean getter
 * and setter plus a fluent method that assigns and returns this, so an instance can be built in
 * one chained expression. No method validates fields or links them to each other. equals, hashCode
 * and toString each walk the same field set, so all three must be extended together when a field
 * is added.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * Information about a replication.
 *
 */
@DrModel
@Schema(
    description = "Information about a replication",
    subTypes = { ReplicationInfoDrResponseEntity.class }
)
public class ReplicationInfo extends AbstractDrModel   {

  // Reference fields start as null and are returned exactly as stored. The primitive fields
  // further down start at 0 or false, so a value that was never set cannot be told apart from an
  // explicit zero or false.
  private String name = null;
  // Tagged with @MoRef naming the HmsGroup type; the field itself stays a plain string and nothing
  // in this class checks its format.
  @MoRef(types = "HmsGroup")
  private String id = null;
  // Same tagging as id, here with the VirtualMachine type.
  @MoRef(types = "VirtualMachine")
  private String vmId = null;
  private String sourceSiteName = null;
  private String sourceVcId = null;
  private String targetSiteName = null;
  private String targetVcId = null;
  // Nested model compared, hashed and printed through its own equals, hashCode and toString.
  private CompoundReplicationStatus status = null;
  // Primitive long, so it is never null; rpo(...) and setRpo store any value, including zero or
  // negatives, without checks.
  private long rpo;
  private ReplicationType type = null;
  private String replicationServerName = null;
  private String recoverySolution = null;

  /**
   * The state of a replication with respect to its configuration.
   */
  @Schema(description = "The state of a replication with " +
      "respect to its configuration.")
  public enum ConfigurationStateEnum {
    /**
     * Each constant carries a wire string that differs from its constant name, and fromValue
     * matches only these strings: "inprogress" resolves to IN_PROGRESS while "IN_PROGRESS" does
     * not.
     */
    IN_PROGRESS("inprogress"),
    ERROR("error"),
    OK("ok"),
    /**
     * The wire string here is "unknown", the same string that RecoveryStateEnum.UNKNOWN uses.
     */
    UNKNOWN("unknown"),;

    /**
     * Set once by the constructor and read in this class only by fromValue.
     */
    private final String value;

    private ConfigurationStateEnum(String val) {
      this.value = val;
    }
    /**
     * Scans every constant in turn and compares its wire string against the text exactly and
     * case-sensitively. The strings are distinct, so at most one constant can match and the scan
     * order does not change the result.
     */
    public static ConfigurationStateEnum fromValue(String text) {
      for (ConfigurationStateEnum b : ConfigurationStateEnum.values()) {
        // equals is called on the constant's own non-null string, so a null text fails every
        // comparison instead of throwing.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached for null or any unrecognised text. For example, fromValue("notStarted") gives null
      // here, whereas RecoveryStateEnum.fromValue("notStarted") gives NOT_STARTED, so callers must
      // handle a null result.
      return null;
    }
  }
  // Null until set, and null stays distinct from UNKNOWN; nothing here fills in a default state.
  private ConfigurationStateEnum configurationState = null;
  // Held independently of configurationState; no method sets or clears it when the state changes.
  private ReplicationInfoConfigurationError configurationError = null;
  private ReplicationInfoLastGroupError lastGroupError = null;

  /**
   * The state of a replication with respect to its recovery.
   */
  @Schema(description = "The state of a replication with respect to its recovery.")
  public enum RecoveryStateEnum {
    /**
     * Shares the strings "unknown", "inprogress", "error" and "ok" with ConfigurationStateEnum,
     * and it adds NOT_STARTED with "notStarted".
     */
    UNKNOWN("unknown"),
    NOT_STARTED("notStarted"),
    IN_PROGRESS("inprogress"),
    ERROR("error"),
    OK("ok"),;

    private final String value;

    private RecoveryStateEnum(String val) {
      this.value = val;
    }
    /**
     * Uses the same exact, case-sensitive scan as ConfigurationStateEnum.fromValue.
     * fromValue("notStarted") returns NOT_STARTED, while fromValue("NotStarted") and
     * fromValue(null) return null.
     */
    public static RecoveryStateEnum fromValue(String text) {
      for (RecoveryStateEnum b : RecoveryStateEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  // recoveryState and recoveryError are assigned independently, so nothing here keeps
  // recoveryError empty unless the state is ERROR.
  private RecoveryStateEnum recoveryState = null;
  private String recoveryError = null;
  // Stored as a UUID object rather than a string, so equals and hashCode use UUID value equality.
  private UUID targetReplicationServerUuid = null;

  // Setter and getter store and return the same Date reference, so mutating that Date from outside
  // changes this object's value and its equals and hashCode results.
  private Date lastSyncTime = null;
  // These long counters default to 0 and are stored without unit conversion or range checks.
  private long lastSyncDuration;
  private long lastSyncSize;
  private long currentRpoViolation;
  // These flags default to false, and equals, hashCode and toString treat that default the same as
  // an explicit false.
  private boolean quiescingEnabled;
  private boolean networkCompressionEnabled;
  private boolean encryptionEnabled;
  private boolean autoReplicateNewDisksEnabled;
  private boolean mpitEnabled;
  // mpitInstances and mpitDays are stored apart from mpitEnabled, and any int, including 0 or
  // negatives, is accepted whether the flag is on or off.
  private int mpitInstances;
  private int mpitDays;
  // Unlike the other properties, its getter and setter come before the fluent method and the
  // getter carries no @Schema description.
  private SyncProgressData syncProgress = null;
  private boolean vmDataSetsReplicationEnabled;


  // Fluent variant of setName: it assigns the field and returns this so calls chain. For example,
  // new ReplicationInfo().name("a").rpo(15) yields name "a" and rpo 15, with every other field
  // left at its default.
  public ReplicationInfo name(String name) {
    this.name = name;
    return this;
  }

   /*
    * A human-friendly name of the replication.
    */
  public String getName() { return name;}
  // Bean-style setter with the same effect as name(...) but no return value.
  public void setName(String name) { this.name = name;}

  public ReplicationInfo id(String id) {
    this.id = id;
    return this;
  }

   /*
    * A unique identifier of the replication.
    */
  @Schema(description = "A unique identifier of the replication.")
  public String getId() { return id;}
  public void setId(String id) { this.id = id;}

  public ReplicationInfo vmId(String vmId) {
    this.vmId = vmId;
    return this;
  }

   /*
    * An ID of the replicated VM.
    */
  @Schema(description = "An ID of the replicated VM.")
  public String getVmId() { return vmId;}
  public void setVmId(String vmId) { this.vmId = vmId;}

  public ReplicationInfo sourceSiteName(String sourceSiteName) {
    this.sourceSiteName = sourceSiteName;
    return this;
  }

   /*
    * The name of the source site.
    */
  @Schema(description = "The name of the source site.")
  public String getSourceSiteName() { return sourceSiteName;}
  public void setSourceSiteName(String sourceSiteName) { this.sourceSiteName = sourceSiteName;}

  // The fluent name is sourceVcGuid while the field, getter and setter use sourceVcId. It writes
  // that same field, so chained building and bean access stay interchangeable.
  public ReplicationInfo sourceVcGuid(String sourceVcGuid) {
    this.sourceVcId = sourceVcGuid;
    return this;
  }

   /*
    * The ID of the source vCenter Server.
    */
  @Schema(description = "The ID of the source vCenter Server.")
  public String getSourceVcId() { return sourceVcId;}
  public void setSourceVcId(String sourceVcId) { this.sourceVcId = sourceVcId;}

  public ReplicationInfo targetSiteName(String targetSiteName) {
    this.targetSiteName = targetSiteName;
    return this;
  }

   /*
    * The name of the target site.
    */
  @Schema(description = "The name of the target site.")
  public String getTargetSiteName() { return targetSiteName;}
  public void setTargetSiteName(String targetSiteName) { this.targetSiteName = targetSiteName;}

  public ReplicationInfo targetVcId(String targetVcId) {
    this.targetVcId = targetVcId;
    return this;
  }

   /*
    * The ID of the target vCenter Server.
    */
  @Schema(description = "The ID of the target vCenter Server.")
  public String getTargetVcId() { return targetVcId;}
  public void setTargetVcId(String targetVcId) { this.targetVcId = targetVcId;}

  public ReplicationInfo status(CompoundReplicationStatus status) {
    this.status = status;
    return this;
  }

   /*
    * The status of the replication.
    */
  public CompoundReplicationStatus getStatus() { return status;}
  public void setStatus(CompoundReplicationStatus status) { this.status = status;}

  // Stores the value unchanged: rpo(15) followed by getRpo() returns 15.
  public ReplicationInfo rpo(long rpo) {
    this.rpo = rpo;
    return this;
  }

   /*
    * Configured RPO in minutes.
    */
  @Schema(description = "Configured RPO in minutes.")
  public long getRpo() { return rpo;}
  public void setRpo(long rpo) { this.rpo = rpo;}

  public ReplicationInfo type(ReplicationType type) {
    this.type = type;
    return this;
  }

   /*
    * The type of replication.
    */
  public ReplicationType getType() { return type;}
  public void setType(ReplicationType type) { this.type = type;}

  public ReplicationInfo replicationServerName(String replicationServerName) {
    this.replicationServerName = replicationServerName;
    return this;
  }

   /**
   * The name of the replication server.
   */
  @Schema(description = "The name of the replication server.")
  public String getReplicationServerName() { return replicationServerName;}
  public void setReplicationServerName(String replicationServerName) { this.replicationServerName =
      replicationServerName;}

  public ReplicationInfo recoverySolution(String recoverySolution) {
    this.recoverySolution = recoverySolution;
    return this;
  }

   /*
    * Specify the solution that manages the recovery operation.
    */
  @Schema(description = "Specify the solution that manages the recovery operation.")
  public String getRecoverySolution() { return recoverySolution;}
  public void setRecoverySolution(String recoverySolution) { this.recoverySolution = recoverySolution;}

  public ReplicationInfo configurationState(ConfigurationStateEnum configurationState) {
    this.configurationState = configurationState;
    return this;
  }

   /**
   * The state of a replication with respect to its configuration.
   */
  @Schema(description = "The state of a replication with respect to its configuration.")
  public ConfigurationStateEnum getConfigurationState() { return configurationState;}
  // Accepts null, which clears the state, and does not cross-check the value against
  // configurationError.
  public void setConfigurationState(ConfigurationStateEnum configurationState)
  {
    this.configurationState = configurationState;
  }

  public ReplicationInfo configurationError(ReplicationInfoConfigurationError configurationError) {
    this.configurationError = configurationError;
    return this;
  }

   /**
   * Get configurationError
   * @return configurationError
  */
  @Schema(description = "Configuration error")
  public ReplicationInfoConfigurationError getConfigurationError() { return configurationError;}
  public void setConfigurationError(ReplicationInfoConfigurationError configurationError)
  {
    this.configurationError = configurationError;
  }

  public ReplicationInfo lastGroupError(ReplicationInfoLastGroupError lastGroupError) {
    this.lastGroupError = lastGroupError;
    return this;
  }

   /**
   * Get lastGroupError
   * @return lastGroupError
  */
  @Schema(description = "Faults from the underlying replication.")
  public ReplicationInfoLastGroupError getLastGroupError() { return lastGroupError;}
  public void setLastGroupError(ReplicationInfoLastGroupError lastGroupError)
  {
    this.lastGroupError = lastGroupError;
  }

  public ReplicationInfo recoveryState(RecoveryStateEnum recoveryState) {
    this.recoveryState = recoveryState;
    return this;
  }

   /**
   * State of replication with respect to its recovery.
   */
  @Schema(description = "State of replication with respect to its recovery.")
  public RecoveryStateEnum getRecoveryState() { return recoveryState;}
  public void setRecoveryState(RecoveryStateEnum recoveryState) { this.recoveryState = recoveryState;}

  public ReplicationInfo recoveryError(String recoveryError) {
    this.recoveryError = recoveryError;
    return this;
  }

   /*
    * If the recovery_state is ERROR, this field contains details about the error.
    */
  @Schema(description = "If the recovery_state is ERROR, this field contains details about the error.")
  public String getRecoveryError() { return recoveryError;}
  public void setRecoveryError(String recoveryError) { this.recoveryError = recoveryError;}

  public ReplicationInfo targetReplicationServerUuid(UUID targetReplicationServerUuid) {
    this.targetReplicationServerUuid = targetReplicationServerUuid;
    return this;
  }

   /*
    * UUID of the target replication server.
    */
  @Schema(description = "UUID of the target replication server.")
  public UUID getTargetReplicationServerUuid() { return targetReplicationServerUuid;}
  public void setTargetReplicationServerUuid(UUID targetReplicationServerUuid) { this.targetReplicationServerUuid = targetReplicationServerUuid;}

  public ReplicationInfo lastSyncTime(Date lastSyncTime) {
    this.lastSyncTime = lastSyncTime;
    return this;
  }

   /*
    * The time of the last sync operation.
    */
  @Schema(description = "The time of the last sync operation.")
  public Date getLastSyncTime() { return lastSyncTime;}
  public void setLastSyncTime(Date lastSyncTime) { this.lastSyncTime = lastSyncTime;}

  public ReplicationInfo lastSyncDuration(long lastSyncDuration) {
    this.lastSyncDuration = lastSyncDuration;
    return this;
  }

   /*
    * The duration of the last sync operation, in seconds.
    */
  @Schema(description = "The duration of the last sync operation, in seconds.")
  public long getLastSyncDuration() { return lastSyncDuration;}
  public void setLastSyncDuration(long lastSyncDuration) { this.lastSyncDuration = lastSyncDuration;}

  public ReplicationInfo lastSyncSize(long lastSyncSize) {
    this.lastSyncSize = lastSyncSize;
    return this;
  }

   /*
    * The size of delta during the last sync, in bytes.
    */
  @Schema(description = "The size of delta during the last sync, in bytes.")
  public long getLastSyncSize() { return lastSyncSize;}
  public void setLastSyncSize(long lastSyncSize) { this.lastSyncSize = lastSyncSize;}

  public ReplicationInfo currentRpoViolation(long currentRpoViolation) {
    this.currentRpoViolation = currentRpoViolation;
    return this;
  }

   /*
    * RPO violation in minutes since the deadline for the next image of the replication has elapsed.
    */
  @Schema(description = "RPO violation in minutes since the deadline for the next image of the replication has elapsed.")
  public long getCurrentRpoViolation() { return currentRpoViolation;}
  public void setCurrentRpoViolation(long currentRpoViolation) { this.currentRpoViolation = currentRpoViolation;}

  public ReplicationInfo quiescingEnabled(boolean quiescingEnabled) {
    this.quiescingEnabled = quiescingEnabled;
    return this;
  }

   /*
    * A flag that indicates whether to quiesce the file system or the applications in the guest OS before a consistent replica is created.
    */
  @Schema(description = "A flag that indicates whether to quiesce the file system or the applications in the guest OS before a consistent replica is created.")
  public boolean getQuiescingEnabled() { return quiescingEnabled;}
  public void setQuiescingEnabled(boolean quiescingEnabled) { this.quiescingEnabled = quiescingEnabled;}

  public ReplicationInfo networkCompressionEnabled(boolean networkCompressionEnabled) {
    this.networkCompressionEnabled = networkCompressionEnabled;
    return this;
  }

   /*
    * A flag that indicates whether compression needs to be used for the outgoing traffic.
    */
  @Schema(description = "A flag that indicates whether compression needs to be used for the outgoing traffic.")
  public boolean getNetworkCompressionEnabled() { return networkCompressionEnabled;}
  public void setNetworkCompressionEnabled(boolean networkCompressionEnabled) { this.networkCompressionEnabled = networkCompressionEnabled;}

  public ReplicationInfo encryptionEnabled(boolean encryptionEnabled) {
    this.encryptionEnabled = encryptionEnabled;
    return this;
  }

   /*
    * A flag to indicate whether LWD encryption is used from VRS side.
    */
  @Schema(description = "A flag to indicate whether LWD encryption is used from VRS side.")
  public boolean getEncryptionEnabled() { return encryptionEnabled;}
  public void setEncryptionEnabled(boolean encryptionEnabled) { this.encryptionEnabled = encryptionEnabled;}

  public ReplicationInfo autoReplicateNewDisksEnabled(boolean autoReplicateNewDisksEnabled) {
    this.autoReplicateNewDisksEnabled = autoReplicateNewDisksEnabled;
    return this;
  }

   /*
    * A flag that indicates whether to automatically enable replication to newly added disks.
    */
  @Schema(description = "A flag that indicates whether to automatically enable replication to newly added disks.")
  public boolean getAutoReplicateNewDisksEnabled() { return autoReplicateNewDisksEnabled;}
  public void setAutoReplicateNewDisksEnabled(boolean autoReplicateNewDisksEnabled) { this.autoReplicateNewDisksEnabled = autoReplicateNewDisksEnabled;}

  public ReplicationInfo mpitEnabled(boolean mpitEnabled) {
    this.mpitEnabled = mpitEnabled;
    return this;
  }

   /*
    * A flag that indicates whether MPIT is enabled.
    */
  @Schema(description = "A flag that indicates whether MPIT is enabled.")
  public boolean getMpitEnabled() { return mpitEnabled;}
  public void setMpitEnabled(boolean mpitEnabled) { this.mpitEnabled = mpitEnabled;}

  public ReplicationInfo mpitInstances(int mpitInstances) {
    this.mpitInstances = mpitInstances;
    return this;
  }

   /*
    * The number of instances to keep per day.
    */
  @Schema(description = "The number of instances to keep per day.")
  public int getMpitInstances() { return mpitInstances;}
  public void setMpitInstances(int mpitInstances) { this.mpitInstances = mpitInstances;}

  public ReplicationInfo mpitDays(int mpitDays) {
    this.mpitDays = mpitDays;
    return this;
  }

   /*
    * The number of days to keep MPIT instances.
    */
  @Schema(description = "The number of days to keep MPIT instances.")
  public int getMpitDays() { return mpitDays;}
  public void setMpitDays(int mpitDays) { this.mpitDays = mpitDays;}

  public SyncProgressData getSyncProgress() {
    return syncProgress;
  }
  public void setSyncProgress(SyncProgressData syncProgress) {
    this.syncProgress = syncProgress;
  }


  // Fluent counterpart of setSyncProgress; both write the same field, so either form can be used.
  public ReplicationInfo syncProgress(SyncProgressData syncProgress) {
    this.syncProgress = syncProgress;
    return this;
  }

  public ReplicationInfo vmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
    this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
    return this;
  }

   /*
    * Boolean flag defining if VM's DataSets replication is enabled.
    */
  @Schema(description = "Flag defining if VM's DataSets replication is enabled.")
  public boolean getVmDataSetsReplicationEnabled() { return vmDataSetsReplicationEnabled;}
  public void setVmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) { this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;}


// Value equality over all 31 properties, field by field. State inherited from AbstractDrModel is
// not compared, and nested objects such as status, configurationError or syncProgress are compared
// through their own equals.
@Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is used rather than instanceof, so an instance of any subclass never equals a plain
    // ReplicationInfo even with identical fields, and the relation stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReplicationInfo replicationInfo = (ReplicationInfo) o;
    // Objects.equals boxes the primitive fields and compares the boxed values, so rpo 15 equals
    // rpo 15. For references, two nulls are equal and null against non-null is not. The chain
    // stops at the first mismatch.
    return Objects.equals(this.name, replicationInfo.name) &&
        Objects.equals(this.id, replicationInfo.id) &&
        Objects.equals(this.vmId, replicationInfo.vmId) &&
        Objects.equals(this.sourceSiteName, replicationInfo.sourceSiteName) &&
        Objects.equals(this.sourceVcId, replicationInfo.sourceVcId) &&
        Objects.equals(this.targetSiteName, replicationInfo.targetSiteName) &&
        Objects.equals(this.targetVcId, replicationInfo.targetVcId) &&
        Objects.equals(this.status, replicationInfo.status) &&
        Objects.equals(this.rpo, replicationInfo.rpo) &&
        Objects.equals(this.type, replicationInfo.type) &&
        Objects.equals(this.replicationServerName, replicationInfo.replicationServerName) &&
        Objects.equals(this.recoverySolution, replicationInfo.recoverySolution) &&
        Objects.equals(this.configurationState, replicationInfo.configurationState) &&
        Objects.equals(this.configurationError, replicationInfo.configurationError) &&
        Objects.equals(this.lastGroupError, replicationInfo.lastGroupError) &&
        Objects.equals(this.recoveryState, replicationInfo.recoveryState) &&
        Objects.equals(this.recoveryError, replicationInfo.recoveryError) &&
        Objects.equals(this.targetReplicationServerUuid, replicationInfo.targetReplicationServerUuid) &&
        Objects.equals(this.lastSyncTime, replicationInfo.lastSyncTime) &&
        Objects.equals(this.lastSyncDuration, replicationInfo.lastSyncDuration) &&
        Objects.equals(this.lastSyncSize, replicationInfo.lastSyncSize) &&
        Objects.equals(this.currentRpoViolation, replicationInfo.currentRpoViolation) &&
        Objects.equals(this.quiescingEnabled, replicationInfo.quiescingEnabled) &&
        Objects.equals(this.networkCompressionEnabled, replicationInfo.networkCompressionEnabled) &&
        Objects.equals(this.encryptionEnabled, replicationInfo.encryptionEnabled) &&
        Objects.equals(this.autoReplicateNewDisksEnabled, replicationInfo.autoReplicateNewDisksEnabled) &&
        Objects.equals(this.mpitEnabled, replicationInfo.mpitEnabled) &&
        Objects.equals(this.mpitInstances, replicationInfo.mpitInstances) &&
        Objects.equals(this.mpitDays, replicationInfo.mpitDays) &&
        Objects.equals(this.syncProgress, replicationInfo.syncProgress)&&
        Objects.equals(this.vmDataSetsReplicationEnabled, replicationInfo.vmDataSetsReplicationEnabled);
  }

  // Hashes exactly the fields that equals compares, so equal objects produce equal hashes; a field
  // added to one method must be added to the other.
  @Override
  public int hashCode() {
    // Objects.hash boxes the primitives into one varargs array. Argument order changes the hash
    // value but not its consistency with equals, as long as the set of fields matches.
    return Objects.hash(name, id, vmId, sourceSiteName, sourceVcId, targetSiteName, targetVcId, status, rpo, type,
        replicationServerName, recoverySolution, configurationState, configurationError, lastGroupError, recoveryState,
        recoveryError, targetReplicationServerUuid, lastSyncTime, lastSyncDuration, lastSyncSize, currentRpoViolation,
        quiescingEnabled, networkCompressionEnabled, encryptionEnabled, autoReplicateNewDisksEnabled,
        mpitEnabled, mpitInstances, mpitDays, syncProgress, vmDataSetsReplicationEnabled);
  }

  // Builds a multi-line dump: a header, then one "\n"-prefixed "field = value" entry per property
  // passed through StringUtils.indent, entries separated by commas, and finally a closing brace on
  // its own line.
  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("ReplicationInfo {");

    // Each entry is formed by toStringMemberObject from a label and the raw field and then
    // indented; how null and nested values print is left to those helpers.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceSiteName = ", sourceSiteName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceVcId = ", sourceVcId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetSiteName = ", targetSiteName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetVcId = ", targetVcId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rpo = ", rpo), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationServerName = ", replicationServerName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySolution = ", recoverySolution), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationState = ", configurationState), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationError = ", configurationError), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastGroupError = ", lastGroupError), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryState = ", recoveryState), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryError = ", recoveryError), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetReplicationServerUuid = ", targetReplicationServerUuid), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncTime = ", lastSyncTime), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncDuration = ", lastSyncDuration), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncSize = ", lastSyncSize), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("currentRpoViolation = ", currentRpoViolation), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("quiescingEnabled = ", quiescingEnabled), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("networkCompressionEnabled = ", networkCompressionEnabled), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("encryptionEnabled = ", encryptionEnabled), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoReplicateNewDisksEnabled = ", autoReplicateNewDisksEnabled), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitEnabled = ", mpitEnabled), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitInstances = ", mpitInstances), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitDays = ", mpitDays), false)).append(",");
    // vmDataSetsReplicationEnabled is printed before syncProgress, the reverse of the field
    // declaration order, so syncProgress takes the final slot.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDataSetsReplicationEnabled = ", vmDataSetsReplicationEnabled), false)).append(",");

    // The last entry gets no trailing comma, so the closing brace follows it directly; a new field
    // should be appended above this line with its own append(",").
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncProgress = ", syncProgress), false));
    sb.append("\n}");

    return sb.toString();
  }
}
