/*
 * Holds the details of one recovery plan as a mutable bean that is described in the OpenAPI schema
 * and returned in REST responses. Each of the twelve fields has a getter, a void setter and a
 * fluent method that sets it and returns this, so an instance can be filled in one chained
 * expression. Validation annotations mark id, status, name and location as required, but they
 * apply only when a validator runs, and a new instance starts with all four null. equals, hashCode
 * and toString walk the same twelve fields in the same order, so a new field must be added to all
 * three.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Schema names RecoveryPlanInfoDrResponseEntity as a subtype; that subclass adds the _meta
 * property and is what RecoveryPlanInfoDrResponseFactory creates.
 */
@DrModel
@Schema(description = "Detailed information about a recovery plan.",
        subTypes = RecoveryPlanInfoDrResponseEntity.class)
public class RecoveryPlanInfo extends AbstractDrModel {
   /**
    * Required: when validated, NotBlank rejects null, empty and whitespace-only strings. The field
    * carries MoRef with the type DrRecoveryRecoveryPlan.
    */
   @NotBlank
   @MoRef(types = {"DrRecoveryRecoveryPlan"})
   private String id = null;

   /**
    * Required, but NotNull rejects only null, so any PlanStatus constant passes; an instance built
    * without calling status or setStatus fails validation.
    */
   @NotNull
   private PlanStatus status = null;

   /**
    * Optional display name of the protected site, kept apart from protectedVcGuid; nothing checks
    * that the name and the GUID describe the same site.
    */
   private String protectedSiteName = null;

   /**
    * Optional display name of the recovery site, with no validation; it may stay null.
    */
   private String recoverySiteName = null;

   /**
    * Typed as UUID, so a caller holding text must parse it before setting it; null is allowed and
    * is passed through equals, hashCode and toString as is.
    */
   private UUID protectedVcGuid = null;

   /**
    * Set independently of protectedVcGuid; nothing checks that the two GUIDs differ.
    */
   private UUID recoveryVcGuid = null;

   /**
    * Required; a name made only of spaces fails NotBlank when validated.
    */
   @NotBlank
   private String name = null;

   /**
    * Optional free text with no length or blank check.
    */
   private String description = null;

   /**
    * Required ID of the location holding the plan, carrying MoRef with the type DrFolder;
    * locationName holds a readable name separately, and nothing keeps the two in step.
    */
   @NotBlank
   @MoRef(types = {"DrFolder"})
   private String location = null;

   /**
    * Optional; it is not derived from location and may be null even when location is set.
    */
   private String locationName = null;

   /**
    * Primitive int, so it is never null and starts at 0; no range is enforced, so negatives or
    * values above 100 are stored as given, and nothing ties it to isRunning.
    */
   private int progress = 0;

   /**
    * Primitive boolean starting at false. Under JavaBeans naming, the accessors isIsRunning and
    * setIsRunning form a boolean property named isRunning.
    */
   private boolean isRunning = false;

  /**
   * An ID of the recovery plan.
   *
   * @return id
  **/
   @Schema(description = "An ID of the recovery plan.")
   public String getId() {
      return id;
   }

   /**
    * Stores the value unchecked; a blank or null id is only rejected if a validator inspects the
    * object later.
    */
   public void setId(String id) {
      this.id = id;
   }

   /**
    * Fluent form of setId: it assigns the same field and returns this same instance, not a copy,
    * so new RecoveryPlanInfo().id(a).name(b).location(c) fills three required fields in one
    * expression.
    */
   public RecoveryPlanInfo id(String id) {
      this.id = id;
      return this;
   }

  /**
   * The current status of the plan <ul> <li>READY_STATE - This plan is ready for test or recovery <li>NO_PROTECTION_GROUPS - This plan cannot be run because it does not contain any protection groups. To add protection groups to this plan, press the Edit Recovery Plan button, which will open the wizard for editing the plan. <li>DIRECTION_ERROR - This plan contains protection groups that are not all configured for replication in the same direction. This might have been caused by running other recovery plans that contain the same protection groups. To resolve this issue, remove protection groups from this plan so that all protection groups in this plan are configured for the same direction. <li>DELETING - Deleting <li>WAITING_FOR_USER_INPUT - The test/recovery has paused at a user prompt. Dismiss the prompt to resume the recovery. <li>CANCEL_IN_PROGRESS - Cancel in progress <li>TEST_IN_PROGRESS - A test of this plan is currently in progress. <li>PROTECTION_GROUPS_IN_USE - This plan contains protection groups that are in use by another recovery plan that is either currently running or in the Test Complete state. <li>TEST_COMPLETE - The virtual machines have been recovered in a test environment at the recovery site. Review the plan history to view any errors or warnings. When you are ready to remove the test environment, run cleanup on this plan. <li>TEST_INTERRUPTED - Run test again immediately. SRM Server did not complete a test that was in progress. <li>CLEANUP_IN_PROGRESS - Cleanup in progress <li>CLEANUP_INCOMPLETE - The cleanup operation did not complete successfully, possibly due to storage issues. Review the plan history to view any errors or warnings. After fixing the issues, press Cleanup to run the cleanup operation again. <li>CLEANUP_INTERRUPTED - Run cleanup again immediately. SRM server did not complete a cleanup that was in progress. <li>RECOVERY_IN_PROGRESS - Recovery in progress <li>RECOVERY_COMPLETE - The recovery has completed. Review the plan history to view any errors or warnings. You can now press Reprotect to configure protection in the reverse direction. Note that if you plan to failback the virtual machines to the original site, you must first run the plan in reprotect mode, then once protection is configured in reverse, you can run the plan in recovery mode to failback the virtual machines to the original site. <li>RECOVERY_STARTED - A recovery was started but not completed. The sites might have been disconnected during the recovery operation. Log into the recovery site or reconnect the sites to complete the recovery. <li>PARTIAL_RECOVERY - Some of the protection groups in this plan have been recovered by another recovery plan. <li>RECOVERY_SPLIT_BRAIN - Run recovery again. The recovery operation was not able to complete all of the steps at the protected site. If the plan was run while the sites were disconnected, run the plan again immediately. If the sites were connected during recovery, there might be errors with the VMs. Check the plan history to view errors that might need to be corrected before running the plan again. Running recovery again will not affect the recovered VMs at the recovery site. <li>DISASTER_RECOVERY_COMPLETE - Disaster recovery has completed. Review the plan history to view any errors or warnings. The recovery plan was not able to shut down the original protected VMs at the protected site because the sites were not connected. If the sites are reconnected, you will be prompted to run this recovery plan again to resolve this issue. <li>INCOMPLETE_RECOVERY - The recovery operation encountered errors. Review the plan history to view any errors or warnings. Once the cause of the errors has been fixed, you can press Recovery again. Virtual machines that have already been successfully recovered will not be affected by running the recovery again. <li>RECOVERY_INTERRUPTED - Recovery operation was interrupted and did not complete. Run recovery again immediately to prevent environment inconsistency issues. <li>REPROTECT_IN_PROGRESS - Reprotect in progress <li>INCOMPLETE_REPROTECT - The reprotect operation encountered errors. Review the plan history to view any errors or warnings. Once the cause of the errors has been fixed, you can run reprotect again. Items that have already been successfully reprotected will not be affected by running reprotect again. <li>PARTIAL_REPROTECT - Some of the protection groups in this plan have been reprotected by another recovery plan. <li>REPROTECT_INTERRUPTED - Run reprotect again immediately. SRM server did not complete a reprotect operation that was in progress. <li>UNKNOWN_STATE - An unexpected error occurred. This may be due to corrupt data. Contact customer support. <li>SYNC_CONFLICT - Changes have been made to this plan at both sites. Review the current settings by editing the plan to correct the problem. </ul> 
   *
   * @return status
  **/
   @Schema(description = "The current status of the plan <ul> <li>READY_STATE - This plan is ready for test or recovery <li>NO_PROTECTION_GROUPS - This plan cannot be run because it does not contain any protection groups. To add protection groups to this plan, press the Edit Recovery Plan button, which will open the wizard for editing the plan. <li>DIRECTION_ERROR - This plan contains protection groups that are not all configured for replication in the same direction. This might have been caused by running other recovery plans that contain the same protection groups. To resolve this issue, remove protection groups from this plan so that all protection groups in this plan are configured for the same direction. <li>DELETING - Deleting <li>WAITING_FOR_USER_INPUT - The test/recovery has paused at a user prompt. Dismiss the prompt to resume the recovery. <li>CANCEL_IN_PROGRESS - Cancel in progress <li>TEST_IN_PROGRESS - A test of this plan is currently in progress. <li>PROTECTION_GROUPS_IN_USE - This plan contains protection groups that are in use by another recovery plan that is either currently running or in the Test Complete state. <li>TEST_COMPLETE - The virtual machines have been recovered in a test environment at the recovery site. Review the plan history to view any errors or warnings. When you are ready to remove the test environment, run cleanup on this plan. <li>TEST_INTERRUPTED - Run test again immediately. SRM Server did not complete a test that was in progress. <li>CLEANUP_IN_PROGRESS - Cleanup in progress <li>CLEANUP_INCOMPLETE - The cleanup operation did not complete successfully, possibly due to storage issues. Review the plan history to view any errors or warnings. After fixing the issues, press Cleanup to run the cleanup operation again. <li>CLEANUP_INTERRUPTED - Run cleanup again immediately. SRM server did not complete a cleanup that was in progress. <li>RECOVERY_IN_PROGRESS - Recovery in progress <li>RECOVERY_COMPLETE - The recovery has completed. Review the plan history to view any errors or warnings. You can now press Reprotect to configure protection in the reverse direction. Note that if you plan to failback the virtual machines to the original site, you must first run the plan in reprotect mode, then once protection is configured in reverse, you can run the plan in recovery mode to failback the virtual machines to the original site. <li>RECOVERY_STARTED - A recovery was started but not completed. The sites might have been disconnected during the recovery operation. Log into the recovery site or reconnect the sites to complete the recovery. <li>PARTIAL_RECOVERY - Some of the protection groups in this plan have been recovered by another recovery plan. <li>RECOVERY_SPLIT_BRAIN - Run recovery again. The recovery operation was not able to complete all of the steps at the protected site. If the plan was run while the sites were disconnected, run the plan again immediately. If the sites were connected during recovery, there might be errors with the VMs. Check the plan history to view errors that might need to be corrected before running the plan again. Running recovery again will not affect the recovered VMs at the recovery site. <li>DISASTER_RECOVERY_COMPLETE - Disaster recovery has completed. Review the plan history to view any errors or warnings. The recovery plan was not able to shut down the original protected VMs at the protected site because the sites were not connected. If the sites are reconnected, you will be prompted to run this recovery plan again to resolve this issue. <li>INCOMPLETE_RECOVERY - The recovery operation encountered errors. Review the plan history to view any errors or warnings. Once the cause of the errors has been fixed, you can press Recovery again. Virtual machines that have already been successfully recovered will not be affected by running the recovery again. <li>RECOVERY_INTERRUPTED - Recovery operation was interrupted and did not complete. Run recovery again immediately to prevent environment inconsistency issues. <li>REPROTECT_IN_PROGRESS - Reprotect in progress <li>INCOMPLETE_REPROTECT - The reprotect operation encountered errors. Review the plan history to view any errors or warnings. Once the cause of the errors has been fixed, you can run reprotect again. Items that have already been successfully reprotected will not be affected by running reprotect again. <li>PARTIAL_REPROTECT - Some of the protection groups in this plan have been reprotected by another recovery plan. <li>REPROTECT_INTERRUPTED - Run reprotect again immediately. SRM server did not complete a reprotect operation that was in progress. <li>UNKNOWN_STATE - An unexpected error occurred. This may be due to corrupt data. Contact customer support. <li>SYNC_CONFLICT - Changes have been made to this plan at both sites. Review the current settings by editing the plan to correct the problem. </ul>")
   public PlanStatus getStatus() {
      return status;
   }

   /**
    * Accepts null even though the field is NotNull; the rule is checked only at validation time.
    */
   public void setStatus(PlanStatus status) {
      this.status = status;
   }

   /**
    * Assigns status and returns this, so it can sit in the same chain as id and name.
    */
   public RecoveryPlanInfo status(PlanStatus status) {
      this.status = status;
      return this;
   }

  /**
   * The name of the protected site.
   *
   * @return protectedSiteName
  **/
   @Schema(description = "The name of the protected site.")
   public String getProtectedSiteName() {
      return protectedSiteName;
   }

   /**
    * Changing the site name leaves protectedVcGuid untouched.
    */
   public void setProtectedSiteName(String protectedSiteName) {
      this.protectedSiteName = protectedSiteName;
   }

   /**
    * Fluent form of setProtectedSiteName; returns this for chaining.
    */
   public RecoveryPlanInfo protectedSiteName(String protectedSiteName) {
      this.protectedSiteName = protectedSiteName;
      return this;
   }

  /**
   * The name of the recovery site.
   *
   * @return recoverySiteName
  **/
   @Schema(description = "The name of the recovery site.")
   public String getRecoverySiteName() {
      return recoverySiteName;
   }

   /**
    * Changing the site name leaves recoveryVcGuid untouched.
    */
   public void setRecoverySiteName(String recoverySiteName) {
      this.recoverySiteName = recoverySiteName;
   }

   public RecoveryPlanInfo recoverySiteName(String recoverySiteName) {
      this.recoverySiteName = recoverySiteName;
      return this;
   }

  /**
   * An ID of the protected site.
   *
   * @return protectedVcGuid
  **/
   @Schema(description = "An ID of the protected site.")
   public UUID getProtectedVcGuid() {
      return protectedVcGuid;
   }

   /**
    * Accepts null, which equals treats as matching only another null GUID.
    */
   public void setProtectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
   }

   public RecoveryPlanInfo protectedVcGuid(UUID protectedVcGuid) {
      this.protectedVcGuid = protectedVcGuid;
      return this;
   }

  /**
   * An ID of the recovery site.
   *
   * @return recoveryVcGuid
  **/
   @Schema(description = "An ID of the recovery site.")
   public UUID getRecoveryVcGuid() {
      return recoveryVcGuid;
   }

   /**
    * Accepts null, which equals treats as matching only another null GUID.
    */
   public void setRecoveryVcGuid(UUID recoveryVcGuid) {
      this.recoveryVcGuid = recoveryVcGuid;
   }

   public RecoveryPlanInfo recoveryVcGuid(UUID recoveryVcGuid) {
      this.recoveryVcGuid = recoveryVcGuid;
      return this;
   }

  /**
   * The Name of the plan.
   *
   * @return name
  **/
   @Schema(description = "The Name of the plan.")
   public String getName() {
      return name;
   }

   /**
    * Stores the name unchecked; NotBlank is applied only by a validator.
    */
   public void setName(String name) {
      this.name = name;
   }

   public RecoveryPlanInfo name(String name) {
      this.name = name;
      return this;
   }

  /**
   * The description of the plan.
   *
   * @return description
  **/
   @Schema(description = "The description of the plan.")
   public String getDescription() {
      return description;
   }

   /**
    * Any string, including null or empty, is stored as given.
    */
   public void setDescription(String description) {
      this.description = description;
   }

   public RecoveryPlanInfo description(String description) {
      this.description = description;
      return this;
   }

  /**
   * The ID of the location where the plan is placed.
   *
   * @return location
  **/
   @Schema(description = "The ID of the location where the plan is placed.")
   public String getLocation() {
      return location;
   }

   /**
    * Setting a new location does not update locationName; callers must set both.
    */
   public void setLocation(String location) {
      this.location = location;
   }

   public RecoveryPlanInfo location(String location) {
      this.location = location;
      return this;
   }

  /**
   * The name of the location where the plan is placed.
   *
   * @return locationName
  **/
   @Schema(description = "The name of the location where the plan is placed.")
   public String getLocationName() {
      return locationName;
   }

   /**
    * Stored as given; it is not looked up from location.
    */
   public void setLocationName(String locationName) {
      this.locationName = locationName;
   }

   public RecoveryPlanInfo locationName(String locationName) {
      this.locationName = locationName;
      return this;
   }

  /**
   * The current progress if the plan is running.
   *
   * @return progress
  **/
   @Schema(description = "The current progress if the plan is running.")
   public int getProgress() {
      return progress;
   }

   /**
    * Stores any int; a caller reporting progress as a percentage must keep it within range itself.
    */
   public void setProgress(int progress) {
      this.progress = progress;
   }

   public RecoveryPlanInfo progress(int progress) {
      this.progress = progress;
      return this;
   }

  /**
   * Whether the plan is currently running.
   *
   * @return isRunning
  **/
   @Schema(description = "Whether the plan is currently running.")
   public boolean isIsRunning() {
      return isRunning;
   }

   /**
    * Setting the flag does not reset progress; the two fields are updated separately.
    */
   public void setIsRunning(boolean isRunning) {
      this.isRunning = isRunning;
   }

   /**
    * The fluent method has the field's own name, isRunning, while the getter is isIsRunning; it
    * sets the flag and returns this.
    */
   public RecoveryPlanInfo isRunning(boolean isRunning) {
      this.isRunning = isRunning;
      return this;
   }

   /**
    * Two plans are equal when all twelve fields match; comparing a reference with itself returns
    * true at once.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // getClass rather than instanceof means a RecoveryPlanInfoDrResponseEntity never equals a
      // plain RecoveryPlanInfo holding the same values, which also keeps equals symmetric between
      // the two.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // The cast cannot fail because the classes were just found identical.
      RecoveryPlanInfo recoveryPlanInfo = (RecoveryPlanInfo) o;
      // Objects.equals counts two nulls as equal and null against non-null as unequal; progress
      // and isRunning are boxed for the call and compared by value. super.equals is not called, so
      // inherited state, such as the meta value the response entity exposes, plays no part.
      return Objects.equals(id, recoveryPlanInfo.id) &&
          Objects.equals(status, recoveryPlanInfo.status) &&
          Objects.equals(protectedSiteName, recoveryPlanInfo.protectedSiteName) &&
          Objects.equals(recoverySiteName, recoveryPlanInfo.recoverySiteName) &&
          Objects.equals(protectedVcGuid, recoveryPlanInfo.protectedVcGuid) &&
          Objects.equals(recoveryVcGuid, recoveryPlanInfo.recoveryVcGuid) &&
          Objects.equals(name, recoveryPlanInfo.name) &&
          Objects.equals(description, recoveryPlanInfo.description) &&
          Objects.equals(location, recoveryPlanInfo.location) &&
          Objects.equals(locationName, recoveryPlanInfo.locationName) &&
          Objects.equals(progress, recoveryPlanInfo.progress) &&
          Objects.equals(isRunning, recoveryPlanInfo.isRunning);
   }

   /**
    * Consistent with equals: equal plans always give equal hash codes.
    */
   @Override
   public int hashCode() {
      // Hashes exactly the fields that equals compares. Objects.hash accepts null elements, and
      // the argument order affects the result, so reordering changes every computed hash.
      return Objects.hash(id, status, protectedSiteName, recoverySiteName, protectedVcGuid, recoveryVcGuid, name, description, location, locationName, progress, isRunning);
   }

   /**
    * Builds multi-line text: the class name and an opening brace, then one line per field, then a
    * closing brace on its own line.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RecoveryPlanInfo {");

      // Each field line is a newline plus toStringMemberObject with a label such as "id = ",
      // passed through indent; every field except the last is followed by a comma.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedSiteName = ", protectedSiteName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoverySiteName = ", recoverySiteName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protectedVcGuid = ", protectedVcGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryVcGuid = ", recoveryVcGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("location = ", location), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("locationName = ", locationName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)).append(",");
      // isRunning is the last field, so no comma follows it.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRunning = ", isRunning), false));
      // The closing brace goes on its own line after the last field.
      sb.append("\n}");
      return sb.toString();
   }
}
