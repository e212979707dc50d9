/*
 * Read model describing one recovery plan as returned by the API: its ID, status, the names and
 * vCenter GUIDs of both sites, name, description, folder location and run state. It extends
 * AbstractDrModel and names RecoveryPlanInfoDrResponseEntity as its schema subtype. Every property
 * has a fluent method that delegates to the matching setter and returns this, so values can be
 * chained when building a response. equals, hashCode and toString cover only the twelve fields
 * declared here, not inherited state.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Detailed information about a recovery plan.", subTypes = {RecoveryPlanInfoDrResponseEntity.class})
public class RecoveryPlanInfo extends AbstractDrModel {

   // Required and non-blank, and checked as a DrRecoveryRecoveryPlan reference.
   @NotBlank
   @MoRef(types = {"DrRecoveryRecoveryPlan"})
   private String id = null;

   // Validation rejects a missing status.
   @NotNull
   private PlanStatus status = null;

   private String protectedSiteName = null;

   private String recoverySiteName = null;

   // Site identifiers held as vCenter GUIDs. Neither is marked required, unlike protectedVcGuid in
   // the create spec.
   private UUID protectedVcGuid = null;

   private UUID recoveryVcGuid = null;

   @NotBlank
   private String name = null;

   private String description = null;

   // Required here, though optional in the create spec, and checked as a DrFolder reference.
   @MoRef(types = {"DrFolder"})
   @NotBlank
   private String location = null;

   // Display name paired with location; it carries no validation.
   private String locationName = null;

   // A primitive, so it is 0 when never set and can never be null. A value of 0 alone doesn't show
   // whether the plan is running, so read isRunning as well.
   private int progress;

   // A primitive that defaults to false. The getter isIsRunning and the setter setIsRunning both
   // map to the bean property isRunning, so renaming either one would change the JSON key.
   private boolean isRunning;

   public RecoveryPlanInfo id(String id) {
      setId(id);
      return this;
   }

   @Schema(description = "An ID of the recovery plan.")
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public RecoveryPlanInfo status(PlanStatus status) {
      setStatus(status);
      return this;
   }

   public PlanStatus getStatus() {
      return status;
   }

   public void setStatus(PlanStatus status) {
      this.status = status;
   }

   public RecoveryPlanInfo protectedSiteName(String protectedSiteName) {
      setProtectedSiteName(protectedSiteName);
      return this;
   }

   @Schema(description = "The name of the protected site.")
   public String getProtectedSiteName() {
      return protectedSiteName;
   }

   public void setProtectedSiteName(String protectedSiteName) {
      this.protectedSiteName = protectedSiteName;
   }

   public RecoveryPlanInfo recoverySiteName(String recoverySiteName) {
      setRecoverySiteName(recoverySiteName);
      return this;
   }

   @Schema(description = "The name of the recovery site.")
   public String getRecoverySiteName() {
      return recoverySiteName;
   }

   public void setRecoverySiteName(String recoverySiteName) {
      this.recoverySiteName = recoverySiteName;
   }

   public RecoveryPlanInfo protectedVcGuid(UUID protectedVcGuid) {
      setProtectedVcGuid(protectedVcGuid);
      return this;
   }

   @Schema(description = "An ID of the protected site.")
   public UUID getProtectedVcGuid() {
      return protectedVcGuid;
   }

   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   public RecoveryPlanInfo recoveryVcGuid(UUID recoveryVcGuid) {
      setRecoveryVcGuid(recoveryVcGuid);
      return this;
   }

   @Schema(description = "An ID of the recovery site.")
   public UUID getRecoveryVcGuid() {
      return recoveryVcGuid;
   }

   public void setRecoveryVcGuid(UUID recoveryVcGuid) {
      this.recoveryVcGuid = recoveryVcGuid;
   }
   
   public RecoveryPlanInfo name(String name) {
      setName(name);
      return this;
   }

   @Schema(description = "The Name of the plan.")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public RecoveryPlanInfo description(String description) {
      setDescription(description);
      return this;
   }

   @Schema(description = "The description of the plan.", nullable = true)
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public RecoveryPlanInfo location(String location) {
      setLocation(location);
      return this;
   }

   @Schema(description = "The ID of the location where the plan is placed.")
   public String getLocation() {
      return location;
   }

   public void setLocation(String location) {
      this.location = location;
   }

   public RecoveryPlanInfo locationName(String locationName) {
      setLocationName(locationName);
      return this;
   }

   @Schema(description = "The name of the location where the plan is placed.")
   public String getLocationName() {
      return locationName;
   }

   public void setLocationName(String locationName) {
      this.locationName = locationName;
   }

   // Stores any int exactly as given; no range is enforced here.
   public RecoveryPlanInfo progress(int progress) {
      setProgress(progress);
      return this;
   }

   @Schema(description = "The current progress if the plan is running.")
   public int getProgress() {
      return progress;
   }

   public void setProgress(int progress) {
      this.progress = progress;
   }
   // Fluent form of setIsRunning. It is not treated as a getter despite the is prefix, because it
   // takes an argument and returns this.
   public RecoveryPlanInfo isRunning(boolean isRunning) {
      setIsRunning(isRunning);
      return this;
   }

   // The prefix is doubled because a boolean field named isRunning gets a bean getter made of is
   // plus the capitalized field name.
   @Schema(description = "Whether the plan is currently running.")
   public boolean isIsRunning() {
      return isRunning;
   }

   public void setIsRunning(boolean isRunning) {
      this.isRunning = isRunning;
   }

   // Exact class match, so a RecoveryPlanInfoDrResponseEntity never equals a plain
   // RecoveryPlanInfo even when every field is the same. Objects.equals boxes progress and
   // isRunning and compares them by value.
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) return false;
      RecoveryPlanInfo recoveryPlanInfo = (RecoveryPlanInfo) o;
      return Objects.equals(this.id, recoveryPlanInfo.id) &&
      Objects.equals(this.status, recoveryPlanInfo.status) &&
      Objects.equals(this.protectedSiteName, recoveryPlanInfo.protectedSiteName) &&
      Objects.equals(this.recoverySiteName, recoveryPlanInfo.recoverySiteName) &&
      Objects.equals(this.protectedVcGuid, recoveryPlanInfo.protectedVcGuid) &&
      Objects.equals(this.recoveryVcGuid, recoveryPlanInfo.recoveryVcGuid) &&
      Objects.equals(this.name, recoveryPlanInfo.name) &&
      Objects.equals(this.description, recoveryPlanInfo.description) &&
      Objects.equals(this.location, recoveryPlanInfo.location) &&
      Objects.equals(this.locationName, recoveryPlanInfo.locationName) &&
      Objects.equals(this.progress, recoveryPlanInfo.progress) &&
      Objects.equals(this.isRunning, recoveryPlanInfo.isRunning);
   }
 
   // Hashes all twelve fields in declaration order. The primitives are boxed, so isRunning
   // contributes Boolean's hash (1231 for true, 1237 for false) and progress contributes its own
   // int value.
   @Override
   public int hashCode() {
      return Objects.hash(id, status, protectedSiteName,
            recoverySiteName, protectedVcGuid, recoveryVcGuid, name,
            description, location, locationName, progress, isRunning);
   }

   // Renders each field, primitives included, on its own labelled line in declaration order, and
   // ends with a newline and brace.
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RecoveryPlanInfo {")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteName = ", protectedSiteName), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteName = ", recoverySiteName), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryVcGuid = ", recoveryVcGuid), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("locationName = ", locationName), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRunning = ", isRunning), false))
        .append("\n}");
      return sb.toString();
    }
}
