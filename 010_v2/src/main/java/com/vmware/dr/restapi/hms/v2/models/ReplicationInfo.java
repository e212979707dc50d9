/*
 * Holds the state of one replication as a mutable model: identity and site names, status, RPO
 * settings, last-sync figures, MPIT retention and feature flags. Each property has three accessors
 * over the same field: a fluent method that sets it and returns this for chaining, a getter, and a
 * void setter. The Schema annotations describe the properties for the API document, and MoRef tags
 * id and vmId with the named reference types. The two nested enums map between constants and their
 * wire strings. equals, hashCode and toString all walk the full set of 31 fields, so a new field
 * has to be added to each of the three.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Marked as a DR model; the class Schema lists ReplicationInfoDrResponseEntity as a subtype, so
 * the response form that adds _meta is documented as a variant of this shape.
 */
@DrModel
@Schema(description = "Information about a replication." ,subTypes = { ReplicationInfoDrResponseEntity.class })
public class ReplicationInfo extends AbstractDrModel {

  // Reference fields start as null and stay null until set. No setter checks its argument, so a
  // null passed in is stored as it is.
  private String name;
  private String id;
  private String vmId;
  private String sourceSiteName;
  private String sourceVcId;
  private String targetSiteName;
  private String targetVcId;
  private CompoundReplicationStatus status;
  // rpo and every later long, int and boolean field is a primitive, so an instance that never had
  // one set reports 0 or false, which a reader cannot tell apart from an explicit zero or false.
  private long rpo;
  private ReplicationType type;
  private String replicationServerName;
  private String recoverySolution;
  private ConfigurationStateEnum configurationState;
  private ReplicationInfoConfigurationError configurationError;
  private ReplicationInfoLastGroupError lastGroupError;
  private RecoveryStateEnum recoveryState;
  private String recoveryError;
  // Unlike the other identifiers, which are plain strings, this one is held as a UUID, so a
  // malformed value cannot be stored here.
  private UUID targetReplicationServerUuid;
  // The last-sync fields use different units (time in milliseconds, duration in seconds, size in
  // bytes), so combining them needs a conversion; for example, a 30 second duration is 30000 when
  // added to lastSyncTime.
  private long lastSyncTime;
  private long lastSyncDuration;
  private long lastSyncSize;
  private long currentRpoViolation;
  private boolean quiescingEnabled;
  private boolean networkCompressionEnabled;
  private boolean encryptionEnabled;
  private boolean autoReplicateNewDisksEnabled;
  private boolean mpitEnabled;
  // mpitInstances and mpitDays are stored independently of mpitEnabled; nothing here clears or
  // checks them when MPIT is off. Read together from their descriptions, 3 per day over 5 days
  // describes 15 instances.
  private int mpitInstances;
  private int mpitDays;
  // syncProgress has no Schema description on its getter, but it still takes part in equals,
  // hashCode and toString like every other field.
  private SyncProgressData syncProgress;
  private boolean vmDataSetsReplicationEnabled;

  /**
   * The state of a replication with respect to its configuration.
  **/
  @Schema(description="The state of a replication with respect to its configuration.")
  public enum ConfigurationStateEnum {
    /**
     * Each constant carries the string used on the wire. UNKNOWN maps to "unknown", the same
     * string that RecoveryStateEnum.UNKNOWN uses.
     */
    IN_PROGRESS("inprogress"),
    ERROR("error"),
    OK("ok"),
    UNKNOWN("unknown");

    /**
     * Never null, because every constant passes a string literal to the constructor.
     */
    private final String value;

    ConfigurationStateEnum(String v) {
      this.value = v;
    }

    /**
     * Scans all constants in declaration order and returns the first whose wire string exactly
     * matches, case-sensitively. For example, "inprogress" gives IN_PROGRESS, but "IN_PROGRESS"
     * and "notStarted" give null. Null text also gives null, since equals(null) is false.
     */
    public static ConfigurationStateEnum fromValue(String text) {
      for (ConfigurationStateEnum b : ConfigurationStateEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unmatched input yields null rather than an exception, unlike the built-in valueOf, so
      // callers must check the result before using it.
      return null;
    }
  }

  /**
   * The state of a replication with respect to its recovery.
  **/
  @Schema(description="The state of a replication with respect to its recovery.")
  public enum RecoveryStateEnum {
    /**
     * IN_PROGRESS, ERROR and OK reuse the same wire strings as ConfigurationStateEnum, but the two
     * enums are distinct types, and a value from one never equals a value from the other.
     */
    UNKNOWN("unknown"),
    NOT_STARTED("notStarted"),
    IN_PROGRESS("inprogress"),
    ERROR("error"),
    OK("ok");

    private final String value;

    RecoveryStateEnum(String v) {
      this.value = v;
    }

    /**
     * Same exact, case-sensitive lookup as ConfigurationStateEnum.fromValue: "notStarted" gives
     * NOT_STARTED, while "NotStarted" or null gives null.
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

  // Fluent setter: assigns the field and returns this so calls chain, as in new
  // ReplicationInfo().name(a).id(b). It writes the same field as setName, so whichever is called
  // last wins.
  public ReplicationInfo name(String name) {
    this.name = name;
    return this;
  }

  /**
   * The name of the replication.
   *
   * @return name
  **/
  @Schema(description = "The name of the replication.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ReplicationInfo id(String id) {
    this.id = id;
    return this;
  }

  /**
   * The unique identifier of the replication.
   *
   * @return id
  **/
  @Schema(description = "The unique identifier of the replication.")
  @MoRef(types = { "HmsGroup" })
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  // The vmId Schema is marked nullable, unlike the one on id, so a replication may be reported
  // without a VM reference.
  public ReplicationInfo vmId(String vmId) {
    this.vmId = vmId;
    return this;
  }

  /**
   * The ID of the replicated VM.
   *
   * @return vmId
  **/
  @Schema(description = "The ID of the replicated VM." ,nullable = true)
  @MoRef(types = { "VirtualMachine" })
  public String getVmId() {
    return vmId;
  }

  public void setVmId(String vmId) {
    this.vmId = vmId;
  }

  public ReplicationInfo sourceSiteName(String sourceSiteName) {
    this.sourceSiteName = sourceSiteName;
    return this;
  }

  /**
   * The name of the source site.
   *
   * @return sourceSiteName
  **/
  @Schema(description = "The name of the source site.")
  public String getSourceSiteName() {
    return sourceSiteName;
  }

  public void setSourceSiteName(String sourceSiteName) {
    this.sourceSiteName = sourceSiteName;
  }

  // This fluent method is named sourceVcGuid but writes sourceVcId. There is no fluent method
  // called sourceVcId, so chained code uses this name while bean code uses getSourceVcId and
  // setSourceVcId.
  public ReplicationInfo sourceVcGuid(String sourceVcGuid) {
    this.sourceVcId = sourceVcGuid;
    return this;
  }

  /**
   * The ID of the source vCenter Server.
   *
   * @return sourceVcId
  **/
  @Schema(description = "The ID of the source vCenter Server.")
  public String getSourceVcId() {
    return sourceVcId;
  }

  public void setSourceVcId(String sourceVcId) {
    this.sourceVcId = sourceVcId;
  }

  public ReplicationInfo targetSiteName(String targetSiteName) {
    this.targetSiteName = targetSiteName;
    return this;
  }

  /**
   * The name of the target site.
   *
   * @return targetSiteName
  **/
  @Schema(description = "The name of the target site.")
  public String getTargetSiteName() {
    return targetSiteName;
  }

  public void setTargetSiteName(String targetSiteName) {
    this.targetSiteName = targetSiteName;
  }

  // Unlike the source side, the fluent name here matches the field, so targetVcId(...) and
  // setTargetVcId(...) write the same value.
  public ReplicationInfo targetVcId(String targetVcId) {
    this.targetVcId = targetVcId;
    return this;
  }

  /**
   * The ID of the target vCenter Server.
   *
   * @return targetVcId
  **/
  @Schema(description = "The ID of the target vCenter Server.")
  public String getTargetVcId() {
    return targetVcId;
  }

  public void setTargetVcId(String targetVcId) {
    this.targetVcId = targetVcId;
  }

  public ReplicationInfo status(CompoundReplicationStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   *
   * @return status
  **/
  public CompoundReplicationStatus getStatus() {
    return status;
  }

  public void setStatus(CompoundReplicationStatus status) {
    this.status = status;
  }

  // No range check: zero or negative minutes are stored as given.
  public ReplicationInfo rpo(long rpo) {
    this.rpo = rpo;
    return this;
  }

  /**
   * The configured RPO in minutes.
   *
   * @return rpo
  **/
  @Schema(description = "The configured RPO in minutes.")
  public long getRpo() {
    return rpo;
  }

  public void setRpo(long rpo) {
    this.rpo = rpo;
  }

  public ReplicationInfo type(ReplicationType type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
  **/
  public ReplicationType getType() {
    return type;
  }

  public void setType(ReplicationType type) {
    this.type = type;
  }

  public ReplicationInfo replicationServerName(String replicationServerName) {
    this.replicationServerName = replicationServerName;
    return this;
  }

  /**
   * The name of the replication server.
   *
   * @return replicationServerName
  **/
  @Schema(description = "The name of the replication server." ,nullable = true)
  public String getReplicationServerName() {
    return replicationServerName;
  }

  public void setReplicationServerName(String replicationServerName) {
    this.replicationServerName = replicationServerName;
  }

  public ReplicationInfo recoverySolution(String recoverySolution) {
    this.recoverySolution = recoverySolution;
    return this;
  }

  /**
   * The solution that manages the recovery operation.
   *
   * @return recoverySolution
  **/
  @Schema(description = "The solution that manages the recovery operation." ,nullable = true)
  public String getRecoverySolution() {
    return recoverySolution;
  }

  public void setRecoverySolution(String recoverySolution) {
    this.recoverySolution = recoverySolution;
  }

  // Setting the configuration state does not touch configurationError. Keeping an error present
  // only when the state is ERROR is left to the caller.
  public ReplicationInfo configurationState(ConfigurationStateEnum configurationState) {
    this.configurationState = configurationState;
    return this;
  }

  /**
   * Get configurationState
   *
   * @return configurationState
  **/
  public ConfigurationStateEnum getConfigurationState() {
    return configurationState;
  }

  public void setConfigurationState(ConfigurationStateEnum configurationState) {
    this.configurationState = configurationState;
  }

  // Stored independently of configurationState; any instance compares equal to another of the same
  // class, so changing its contents does not change the result of ReplicationInfo.equals.
  public ReplicationInfo configurationError(ReplicationInfoConfigurationError configurationError) {
    this.configurationError = configurationError;
    return this;
  }

  /**
   * Get configurationError
   *
   * @return configurationError
  **/
  public ReplicationInfoConfigurationError getConfigurationError() {
    return configurationError;
  }

  public void setConfigurationError(ReplicationInfoConfigurationError configurationError) {
    this.configurationError = configurationError;
  }

  public ReplicationInfo lastGroupError(ReplicationInfoLastGroupError lastGroupError) {
    this.lastGroupError = lastGroupError;
    return this;
  }

  /**
   * Get lastGroupError
   *
   * @return lastGroupError
  **/
  public ReplicationInfoLastGroupError getLastGroupError() {
    return lastGroupError;
  }

  public void setLastGroupError(ReplicationInfoLastGroupError lastGroupError) {
    this.lastGroupError = lastGroupError;
  }

  // Like the configuration pair, recoveryState and recoveryError are set separately; moving the
  // state away from ERROR does not clear recoveryError.
  public ReplicationInfo recoveryState(RecoveryStateEnum recoveryState) {
    this.recoveryState = recoveryState;
    return this;
  }

  /**
   * Get recoveryState
   *
   * @return recoveryState
  **/
  public RecoveryStateEnum getRecoveryState() {
    return recoveryState;
  }

  public void setRecoveryState(RecoveryStateEnum recoveryState) {
    this.recoveryState = recoveryState;
  }

  public ReplicationInfo recoveryError(String recoveryError) {
    this.recoveryError = recoveryError;
    return this;
  }

  /**
   * If the recovery_state is ERROR, this field contains details about the error.
   *
   * @return recoveryError
  **/
  @Schema(description = "If the recovery_state is ERROR, this field contains details about the error." ,nullable = true)
  public String getRecoveryError() {
    return recoveryError;
  }

  public void setRecoveryError(String recoveryError) {
    this.recoveryError = recoveryError;
  }

  public ReplicationInfo targetReplicationServerUuid(UUID targetReplicationServerUuid) {
    this.targetReplicationServerUuid = targetReplicationServerUuid;
    return this;
  }

  /**
   * The UUID of the target replication server.
   *
   * @return targetReplicationServerUuid
  **/
  @Schema(description = "The UUID of the target replication server." ,nullable = true)
  public UUID getTargetReplicationServerUuid() {
    return targetReplicationServerUuid;
  }

  public void setTargetReplicationServerUuid(UUID targetReplicationServerUuid) {
    this.targetReplicationServerUuid = targetReplicationServerUuid;
  }

  // Goes through setLastSyncTime instead of assigning directly, so a subclass override of
  // setLastSyncTime also applies to fluent calls; every other fluent method writes its field
  // directly.
  public ReplicationInfo lastSyncTime(long lastSyncTime) {
    this.setLastSyncTime(lastSyncTime);
    return this;
  }

  /**
   * The time of the last sync operation, in milliseconds.
   *
   * @return lastSyncTime
  **/
  @Schema(required = true ,description = "The time of the last sync operation, in milliseconds.")
  public long getLastSyncTime() {
    // The Schema marks this required; as a primitive long it is always present and reads 0 when
    // never set.
    return lastSyncTime;
  }

  public void setLastSyncTime(long lastSyncTime) {
    this.lastSyncTime = lastSyncTime;
  }

  public ReplicationInfo lastSyncDuration(long lastSyncDuration) {
    this.lastSyncDuration = lastSyncDuration;
    return this;
  }

  /**
   * The duration of the last sync operation, in seconds.
   *
   * @return lastSyncDuration
  **/
  @Schema(description = "The duration of the last sync operation, in seconds.")
  public long getLastSyncDuration() {
    return lastSyncDuration;
  }

  public void setLastSyncDuration(long lastSyncDuration) {
    this.lastSyncDuration = lastSyncDuration;
  }

  public ReplicationInfo lastSyncSize(long lastSyncSize) {
    this.lastSyncSize = lastSyncSize;
    return this;
  }

  /**
   * The size of delta during the last sync, in bytes.
   *
   * @return lastSyncSize
  **/
  @Schema(description = "The size of delta during the last sync, in bytes.")
  public long getLastSyncSize() {
    return lastSyncSize;
  }

  public void setLastSyncSize(long lastSyncSize) {
    this.lastSyncSize = lastSyncSize;
  }

  // Stored as given without comparing it to rpo, so a violation value can be set while the rest of
  // the status disagrees.
  public ReplicationInfo currentRpoViolation(long currentRpoViolation) {
    this.currentRpoViolation = currentRpoViolation;
    return this;
  }

  /**
   * The RPO violation since the deadline for the next image of the replication has elapsed, in minutes.
   *
   * @return currentRpoViolation
  **/
  @Schema(description = "The RPO violation since the deadline for the next image of the replication has elapsed, in minutes.")
  public long getCurrentRpoViolation() {
    return currentRpoViolation;
  }

  public void setCurrentRpoViolation(long currentRpoViolation) {
    this.currentRpoViolation = currentRpoViolation;
  }

  public ReplicationInfo quiescingEnabled(boolean quiescingEnabled) {
    this.quiescingEnabled = quiescingEnabled;
    return this;
  }

  /**
   * Indicate whether to quiesce the file system or applications in the guest OS before a consistent replica is created.
   *
   * @return quiescingEnabled
  **/
  @Schema(description = "Indicate whether to quiesce the file system or applications in the guest OS before a consistent replica is created.")
  public boolean getQuiescingEnabled() {
    // Boolean properties here use the get prefix rather than is, so each property name resolves
    // through getX/setX.
    return quiescingEnabled;
  }

  public void setQuiescingEnabled(boolean quiescingEnabled) {
    this.quiescingEnabled = quiescingEnabled;
  }

  public ReplicationInfo networkCompressionEnabled(boolean networkCompressionEnabled) {
    this.networkCompressionEnabled = networkCompressionEnabled;
    return this;
  }

  /**
   * Indicate whether to use compression for the outgoing traffic.
   *
   * @return networkCompressionEnabled
  **/
  @Schema(description = "Indicate whether to use compression for the outgoing traffic.")
  public boolean getNetworkCompressionEnabled() {
    return networkCompressionEnabled;
  }

  public void setNetworkCompressionEnabled(boolean networkCompressionEnabled) {
    this.networkCompressionEnabled = networkCompressionEnabled;
  }

  public ReplicationInfo encryptionEnabled(boolean encryptionEnabled) {
    this.encryptionEnabled = encryptionEnabled;
    return this;
  }

  /**
   * Indicate whether LWD encryption is used from VRS side.
   *
   * @return encryptionEnabled
  **/
  @Schema(description = "Indicate whether LWD encryption is used from VRS side.")
  public boolean getEncryptionEnabled() {
    return encryptionEnabled;
  }

  public void setEncryptionEnabled(boolean encryptionEnabled) {
    this.encryptionEnabled = encryptionEnabled;
  }

  public ReplicationInfo autoReplicateNewDisksEnabled(boolean autoReplicateNewDisksEnabled) {
    this.autoReplicateNewDisksEnabled = autoReplicateNewDisksEnabled;
    return this;
  }

  /**
   * Indicate whether to automatically enable replication to newly added disks to the source VM.
   *
   * @return autoReplicateNewDisksEnabled
  **/
  @Schema(description = "Indicate whether to automatically enable replication to newly added disks to the source VM.")
  public boolean getAutoReplicateNewDisksEnabled() {
    return autoReplicateNewDisksEnabled;
  }

  public void setAutoReplicateNewDisksEnabled(boolean autoReplicateNewDisksEnabled) {
    this.autoReplicateNewDisksEnabled = autoReplicateNewDisksEnabled;
  }

  public ReplicationInfo mpitEnabled(boolean mpitEnabled) {
    this.mpitEnabled = mpitEnabled;
    return this;
  }

  /**
   * Indicate whether MPIT is enabled.
   *
   * @return mpitEnabled
  **/
  @Schema(description = "Indicate whether MPIT is enabled.")
  public boolean getMpitEnabled() {
    return mpitEnabled;
  }

  public void setMpitEnabled(boolean mpitEnabled) {
    this.mpitEnabled = mpitEnabled;
  }

  // No range check on either MPIT count; zero or negative values are stored as given.
  public ReplicationInfo mpitInstances(int mpitInstances) {
    this.mpitInstances = mpitInstances;
    return this;
  }

  /**
   * The number of instances to keep per day.
   *
   * @return mpitInstances
  **/
  @Schema(description = "The number of instances to keep per day.")
  public int getMpitInstances() {
    return mpitInstances;
  }

  public void setMpitInstances(int mpitInstances) {
    this.mpitInstances = mpitInstances;
  }

  public ReplicationInfo mpitDays(int mpitDays) {
    this.mpitDays = mpitDays;
    return this;
  }

  /**
   * The number of days to keep MPIT instances.
   *
   * @return mpitDays
  **/
  @Schema(description = "The number of days to keep MPIT instances.")
  public int getMpitDays() {
    return mpitDays;
  }

  public void setMpitDays(int mpitDays) {
    this.mpitDays = mpitDays;
  }

  // For this property the getter and setter come before the fluent method, but all three read or
  // write the same syncProgress field.
  public SyncProgressData getSyncProgress() {
    return this.syncProgress;
  }

  public void setSyncProgress(SyncProgressData syncProgress) {
    this.syncProgress = syncProgress;
  }

  public ReplicationInfo syncProgress(SyncProgressData syncProgress) {
    this.syncProgress = syncProgress;
    return this;
  }

  public ReplicationInfo vmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
    this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
    return this;
  }

  /**
   * Indicate whether VM's DataSets replication is enabled.
   *
   * @return vmDataSetsReplicationEnabled
   **/
  @Schema(description = "Indicate whether VM's DataSets replication is enabled.")
  public boolean getVmDataSetsReplicationEnabled() {
    return vmDataSetsReplicationEnabled;
  }

  public void setVmDataSetsReplicationEnabled(boolean vmDataSetsReplicationEnabled) {
    this.vmDataSetsReplicationEnabled = vmDataSetsReplicationEnabled;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference is trivially equal; this also saves comparing 31 fields.
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a ReplicationInfo and a ReplicationInfoDrResponseEntity
    // holding identical values are never equal. A null argument gives false.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReplicationInfo replicationInfo = (ReplicationInfo) o;
    // Compares every declared field; primitives are boxed for Objects.equals, and nested objects
    // use their own equals. super.equals is not called, so inherited state does not affect the
    // result.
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
        Objects.equals(this.syncProgress, replicationInfo.syncProgress) &&
        Objects.equals(this.vmDataSetsReplicationEnabled, replicationInfo.vmDataSetsReplicationEnabled);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal instances get equal hashes. The
    // argument order follows the field declarations; reordering it changes the hash value but not
    // that consistency.
    return Objects.hash(name, id, vmId, sourceSiteName, sourceVcId, targetSiteName, targetVcId, status, rpo, type, replicationServerName, recoverySolution, configurationState, configurationError, lastGroupError, recoveryState, recoveryError, targetReplicationServerUuid, lastSyncTime, lastSyncDuration, lastSyncSize, currentRpoViolation, quiescingEnabled, networkCompressionEnabled, encryptionEnabled, autoReplicateNewDisksEnabled, mpitEnabled, mpitInstances, mpitDays, syncProgress, vmDataSetsReplicationEnabled);
  }

  @Override
  public String toString() {
    // Each member goes on its own line: the label and value go through toStringMemberObject, the
    // line is prefixed with a newline and passed through indent with false.
    StringBuilder sb = new StringBuilder();
    sb.append("ReplicationInfo {");
    // Only the first member has no leading comma; every later line prepends ',' so the output has
    // no trailing comma before the closing brace.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmId = ", vmId), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceSiteName = ", sourceSiteName), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sourceVcId = ", sourceVcId), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetSiteName = ", targetSiteName), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetVcId = ", targetVcId), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rpo = ", rpo), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationServerName = ", replicationServerName), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySolution = ", recoverySolution), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationState = ", configurationState), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("configurationError = ", configurationError), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastGroupError = ", lastGroupError), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryState = ", recoveryState), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryError = ", recoveryError), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("targetReplicationServerUuid = ", targetReplicationServerUuid), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncTime = ", lastSyncTime), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncDuration = ", lastSyncDuration), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("lastSyncSize = ", lastSyncSize), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("currentRpoViolation = ", currentRpoViolation), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("quiescingEnabled = ", quiescingEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("networkCompressionEnabled = ", networkCompressionEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("encryptionEnabled = ", encryptionEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoReplicateNewDisksEnabled = ", autoReplicateNewDisksEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitEnabled = ", mpitEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitInstances = ", mpitInstances), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mpitDays = ", mpitDays), false));
    // vmDataSetsReplicationEnabled is printed before syncProgress, the reverse of their
    // declaration order, so the text layout does not follow the field list at the end.
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDataSetsReplicationEnabled = ", vmDataSetsReplicationEnabled), false));
    sb.append(',').append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncProgress = ", syncProgress), false));
    // The closing brace is put on its own line, after the last indented member.
    sb.append("\n}");
    return sb.toString();
  }
}
