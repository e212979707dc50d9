/*
 * Holds the read model of a protection group that the REST layer returns: its identity, site and
 * VC data, naming, placement, VM count, replication type, two status values and related storage.
 * Values are filled through setters or through fluent methods that return this. equals and
 * hashCode cover every field declared here and nothing from AbstractDrModel. The Schema subTypes
 * attribute points to ProtectionGroupInfoDrResponseEntity, which adds the _meta property to the
 * response.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@DrModel
@Schema(description = "Detailed information about a protection group.", subTypes = ProtectionGroupInfoDrResponseEntity.class )
public class ProtectionGroupInfo extends AbstractDrModel {
    /**
     * The MoRef annotation lists two accepted type names for this id.
     */
    @MoRef(types = { "DrReplicationProtectionGroup", "DrReplicationVmProtectionGroup" })
    private String                      id                = null;
    private String                      protectedSiteName = null;
    private String                      recoverySiteName  = null;
    /**
     * The getters and setters use the VcGuid names, but the fluent methods are protectedSiteRef
     * and recoverySiteRef, and toString prints the values under those Ref labels.
     */
    private UUID                        protectedVcGuid  = null;
    private UUID                        recoveryVcGuid   = null;
    private String                      name              = null;
    private String                      description       = null;
    @MoRef(types = "DrFolder")
    private String                      location          = null;
    private String                      locationName      = null;
    /**
     * Primitive, so an instance whose count was never set reports 0 and looks the same as a group
     * with no VMs.
     */
    private int                         totalVms;
    private ProtectionGroupType         replicationType   = null;
    /**
     * recoveryStatus and status are separate fields of different enum types, and nothing here
     * keeps them consistent with each other.
     */
    private ProtectionGroupRecoveryStatus recoveryStatus    = null;
    private ProtectionGroupStatus       status            = null;
    /**
     * Like domainId, this is stored whatever replicationType holds; nothing here clears it for
     * other replication types.
     */
    @MoRef(types = "DrStorageReplicatedArrayPair")
    private String arrayPair = null;
    private String domainId = null;

    /**
     * The ID of the protection group.
     *
     * @param id
     * @return this object
     */
    public ProtectionGroupInfo id(String id) {
        this.id = id;
        return this;
    }

    @Schema(description = "An ID of the protection group.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Each fluent method assigns one field and returns this, so calls can be chained in any order.
     * The return type is always ProtectionGroupInfo, so a chain started on
     * ProtectionGroupInfoDrResponseEntity ends with the base type.
     */
    public ProtectionGroupInfo protectedSiteName(String protectedSiteName) {
        this.protectedSiteName = protectedSiteName;
        return this;
    }

    @Schema(description = "The name of the protected site.")
    public String getProtectedSiteName() {
        return protectedSiteName;
    }

    public void setProtectedSiteName(String protectedSiteName) {
        this.protectedSiteName = protectedSiteName;
    }

    public ProtectionGroupInfo recoverySiteName(String recoverySiteName) {
        this.recoverySiteName = recoverySiteName;
        return this;
    }

    @Schema(description = "The name of the recovery site.")
    public String getRecoverySiteName() {
        return recoverySiteName;
    }

    public void setRecoverySiteName(String recoverySiteName) {
        this.recoverySiteName = recoverySiteName;
    }

   /**
    * This is the fluent form of setProtectedVcGuid. A chain must use this name, because there is
    * no protectedVcGuid(UUID) method.
    */
   public ProtectionGroupInfo protectedSiteRef(UUID protectedSiteRef) {
       this.protectedVcGuid  = protectedSiteRef;
       return this;
   }

   @Schema
   public UUID getProtectedVcGuid() {
       return protectedVcGuid;
   }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
       this.protectedVcGuid = protectedVcGuid;
   }

   /**
    * This is the fluent form of setRecoveryVcGuid, under the recoverySiteRef name.
    */
   public ProtectionGroupInfo recoverySiteRef(UUID recoverySiteRef) {
       this.recoveryVcGuid = recoverySiteRef;
       return this;
   }

   @Schema
   public UUID getRecoveryVcGuid() {
       return recoveryVcGuid;
   }

   public void setRecoveryVcGuid(UUID recoveryVcGuid) {
       this.recoveryVcGuid = recoveryVcGuid;
   }

    /**
     * The protection group name.
     *
     * @param name
     * @return this object
     */
    public ProtectionGroupInfo name(String name) {
        this.name = name;
        return this;
    }

    @Schema(description = "The name of the plan.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The protection group description.
     *
     * @param description
     * @return this object
     */
    public ProtectionGroupInfo description(String description) {
        this.description = description;
        return this;
    }

    @Schema(description = "The description of the plan.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The location where the protection group is placed.
     *
     * @param location
     * @return this object
     */
    public ProtectionGroupInfo location(String location) {
        this.location = location;
        return this;
    }

    @Schema(description = "The location where the protection group is placed.")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ProtectionGroupInfo locationName(String locationName) {
        this.locationName = locationName;
        return this;
    }

    @Schema(description = "The name of the location where the plan is placed.")
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

 public ProtectionGroupInfo totalVms(int totalVms) {
     this.totalVms = totalVms;
     return this;
 }

 @Schema
 public int getTotalVms() {
     return totalVms;
 }

 /**
  * Any int is stored as given, including negative values; nothing here checks the count.
  */
 public void setTotalVms(int totalVms) {
     this.totalVms = totalVms;
 }

    public ProtectionGroupInfo replicationType(ProtectionGroupType replicationType) {
        this.replicationType = replicationType;
        return this;
    }

    @Schema(description = "The underlying replication type of the protection group. "
            + "<ul> "
            + "<li>UNKNOWN - Unknown replication"
            + " <li>ABR - Array-based replication "
            + "<li>HBR - Host-based replication "
            + "<li>VVOL - Virtual Volumes-based replication "
            + "</ul>")
    public ProtectionGroupType getReplicationType() {
        return replicationType;
    }

    /**
     * UNKNOWN is a real value here, distinct from null, which is the initial value.
     */
    public void setReplicationType(ProtectionGroupType replicationType) {
        this.replicationType = replicationType;
    }

   public ProtectionGroupInfo status(ProtectionGroupStatus status) {
       this.status = status;
       return this;
   }

   @Schema(description = "The protection group status.")
   public ProtectionGroupStatus getStatus() {
       return status;
   }

   public void setStatus(ProtectionGroupStatus status) {
       this.status = status;
   }

  /**
   * Writes recoveryStatus, not status, even though the parameter is called status.
   */
  public ProtectionGroupInfo recoveryStatus(ProtectionGroupRecoveryStatus status) {
     this.recoveryStatus = status;
     return this;
  }

  @Schema(description = "The protection group recovery status.")
  public ProtectionGroupRecoveryStatus getRecoveryStatus() {
     return recoveryStatus;
  }

  /**
   * Like the fluent form above, this writes recoveryStatus despite the parameter name.
   */
  public void setRecoveryStatus(ProtectionGroupRecoveryStatus status) {
     this.recoveryStatus = status;
  }

    /**
     * Relationship to array pair.
     *
     * @param arrayPair
     * @return this object
     */
    public ProtectionGroupInfo arrayPair(String arrayPair) {
        this.arrayPair = arrayPair;
        return this;
    }

    @Schema(description = "Related array pair if this is ABR protection group.")
    public String getArrayPair() {
        return arrayPair;
    }

    public void setArrayPair(String arrayPair) {
        this.arrayPair = arrayPair;
    }

    public ProtectionGroupInfo domainId(String domainId) {
        this.domainId = domainId;
        return this;
    }

    @Schema(description = "The current fault domain if the group <code>replicationType</code> is vVols.")
    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because this compares exact classes, a ProtectionGroupInfoDrResponseEntity never equals
        // a plain ProtectionGroupInfo with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProtectionGroupInfo protectionGroupInfo = (ProtectionGroupInfo) o;
        // Only fields declared in this class are compared, and super.equals is not called, so
        // state inherited from AbstractDrModel, such as meta, never affects equality.
        // Objects.equals boxes the two totalVms ints and compares their values, which gives the
        // same result as ==.
        return Objects.equals(id, protectionGroupInfo.id) &&
                Objects.equals(protectedSiteName, protectionGroupInfo.protectedSiteName) &&
                Objects.equals(recoverySiteName, protectionGroupInfo.recoverySiteName) &&
                Objects.equals(protectedVcGuid, protectionGroupInfo.protectedVcGuid) &&
                Objects.equals(recoveryVcGuid, protectionGroupInfo.recoveryVcGuid) &&
                Objects.equals(name, protectionGroupInfo.name) &&
                Objects.equals(description, protectionGroupInfo.description) &&
                Objects.equals(location, protectionGroupInfo.location) &&
                Objects.equals(locationName, protectionGroupInfo.locationName) &&
                Objects.equals(totalVms, protectionGroupInfo.totalVms) &&
                Objects.equals(replicationType, protectionGroupInfo.replicationType) &&
                Objects.equals(status, protectionGroupInfo.status) &&
                Objects.equals(recoveryStatus, protectionGroupInfo.recoveryStatus) &&
                Objects.equals(arrayPair, protectionGroupInfo.arrayPair) &&
                Objects.equals(domainId, protectionGroupInfo.domainId);
    }

    @Override
    public int hashCode() {
        // Uses the same fifteen fields as equals, so equal instances hash alike; totalVms is boxed
        // to Integer for the hash.
        return Objects.hash(id, protectedSiteName, recoverySiteName, protectedVcGuid, recoveryVcGuid, name, description, location, locationName, totalVms, replicationType, status, recoveryStatus, arrayPair, domainId);
    }

    @Override
    public String toString() {
        // Fields print in a fixed order, with recoveryStatus before status and the two GUIDs under
        // the labels protectedSiteRef and recoverySiteRef. The last entry has no trailing comma
        // before the closing brace.
        return "ProtectionGroupInfo {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteName = ", protectedSiteName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteName = ", recoverySiteName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteRef = ", protectedVcGuid), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteRef = ", recoveryVcGuid), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("locationName = ", locationName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("totalVms = ", totalVms), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("replicationType = ", replicationType), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryStatus = ", recoveryStatus), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("arrayPair = ", arrayPair), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("domainId = ", domainId), false) +
                "\n" +
                "}";
    }
}
