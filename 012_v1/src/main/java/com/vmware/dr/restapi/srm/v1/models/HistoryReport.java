/*
 * Records one recovery plan run for reporting: the plan and user names, run type, start time and
 * duration, final state, fault counts, a run key, and the error and warning texts. Each field has
 * a fluent method that returns this, plus a getter and a setter. The numeric fields are stored as
 * primitives behind boxed Long and Integer accessors. equals, hashCode and toString cover only the
 * twelve fields declared here and never call into AbstractDrModel.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Details about a recovery run history report.
 *
 */
@DrModel
@Schema(
    description = "Details about a recovery run history report.",
    subTypes = HistoryReportDrResponseEntity.class
)
public class HistoryReport extends AbstractDrModel {
  
  private String planName = null;
  private String username = null;
  private RecoveryPlanRunType operationType = null;
  /**
   * startTimeMs, durationMs, errorCount, warningCount and runKey are primitives, so they default
   * to 0 and their getters never return null, even before anything is set.
   */
  private long startTimeMs;
  private String humanFriendlyDuration = null;
  private long durationMs;
  private RecoveryPlanRunState resultState = null;
  private int errorCount;
  private int warningCount;
  private long runKey;
  /**
   * Both lists start as null and are created only by the add methods. They are independent of
   * errorCount and warningCount, which nothing here updates when items are added.
   */
  private List<String> errorsList = null;
  private List<String> warningsList = null;
  
  public HistoryReport planName(String planName) {
    this.planName = planName;
    return this;
  }

   /**
   * Recovery plan name when the result was recorded.
   * @return planName
  **/
  @Schema(description = "Recovery plan name when the result was recorded.")
  public String getPlanName() {
    return planName;
  }

  public void setPlanName(String planName) {
    this.planName = planName;
  }

  public HistoryReport username(String username) {
    this.username = username;
    return this;
  }

   /**
   * The name of the user who initiated the operation.
   * @return username
  **/
  @Schema(description = "The name of the user who initiated the operation.")
  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * operationType is stored as given and may be null; equals and hashCode treat two null run types
   * as equal.
   */
  public HistoryReport operationType(RecoveryPlanRunType operationType) {
    this.operationType = operationType;
    return this;
  }

   /**
   * The details of the kind of operation.
   * @return operationType
  **/
  @Schema(description = "The details of the kind of operation.")
  public RecoveryPlanRunType getOperationType() {
    return operationType;
  }

  public void setOperationType(RecoveryPlanRunType operationType) {
    this.operationType = operationType;
  }

  /**
   * Takes a Long but stores a long, so passing null throws NullPointerException on unboxing; the
   * same is true of every Long or Integer fluent method and setter in this class.
   */
  public HistoryReport startTimeMs(Long startTimeMs) {
    this.startTimeMs = startTimeMs;
    return this;
  }

   /**
   * The time when the recovery was started, in milliseconds.
   * @return startTimeMs
  **/
  @Schema(description = "The time when the recovery was started, in milliseconds.")
  public Long getStartTimeMs() {
    // Boxes the value on each call, so callers always get a Long, in which 0 also stands for a
    // value that was never set.
    return startTimeMs;
  }

  public void setStartTimeMs(Long startTimeMs) {
    this.startTimeMs = startTimeMs;
  }

  /**
   * Stored as given and never derived from durationMs, so keeping "2 d 3 h 25 m 10 s" consistent
   * with 185110000 ms ((2·86400 + 3·3600 + 25·60 + 10) s × 1000) is left to the caller.
   */
  public HistoryReport humanFriendlyDuration(String humanFriendlyDuration) {
    this.humanFriendlyDuration = humanFriendlyDuration;
    return this;
  }

   /**
   * Present elapsed time in one of the two following formats:<p>['days' d ['hours' h ['minutes' m 'seconds' s]]]]
   * @return humanFriendlyDuration
  **/
  @Schema(example = "2 d 3 h 25 m 10 s", description = "Present elapsed time in one of the two following formats:<p>['days' d ['hours' h ['minutes' m 'seconds' s]]]]")
  public String getHumanFriendlyDuration() {
    return humanFriendlyDuration;
  }

  public void setHumanFriendlyDuration(String humanFriendlyDuration) {
    this.humanFriendlyDuration = humanFriendlyDuration;
  }

  public HistoryReport durationMs(Long durationMs) {
    this.durationMs = durationMs;
    return this;
  }

   /**
   * Total execution time in milliseconds.
   * @return durationMs
  **/
  @Schema(description = "Total execution time in milliseconds.")
  public Long getDurationMs() {
    return durationMs;
  }

  public void setDurationMs(Long durationMs) {
    this.durationMs = durationMs;
  }

  /**
   * Stored as given and may remain null; nothing here limits it to the final states that the
   * schema lists.
   */
  public HistoryReport resultState(RecoveryPlanRunState resultState) {
    this.resultState = resultState;
    return this;
  }

   /**
   * The result state. This will only be the 'final' state indicating success or failure. <ul> <li>SUCCESS - The operation completed with no warnings <li>WARNINGS - The operation completed with one or more warnings <li>ERRORS - The operation failed to complete due to one or more errors <li>CANCELLED - The operation was cancelled </ul>
   * @return resultState
  **/
  @Schema(description = "The result state. This will only be the 'final' state indicating success or failure. <ul> <li>SUCCESS - The operation completed with no warnings <li>WARNINGS - The operation completed with one or more warnings <li>ERRORS - The operation failed to complete due to one or more errors <li>CANCELLED - The operation was cancelled </ul>")
  public RecoveryPlanRunState getResultState() {
    return resultState;
  }

  public void setResultState(RecoveryPlanRunState resultState) {
    this.resultState = resultState;
  }

  /**
   * Set independently of errorsList, so a report can hold errorCount 3 alongside an empty or null
   * list.
   */
  public HistoryReport errorCount(Integer errorCount) {
    this.errorCount = errorCount;
    return this;
  }

   /**
   * The count of error-level faults that were generated by the operation.
   * @return errorCount
  **/
  @Schema(description = "The count of error-level faults that were generated by the operation.")
  public Integer getErrorCount() {
    return errorCount;
  }

  public void setErrorCount(Integer errorCount) {
    this.errorCount = errorCount;
  }

  public HistoryReport warningCount(Integer warningCount) {
    this.warningCount = warningCount;
    return this;
  }

   /**
   * The count of warning-level faults that were generated by the operation.
   * @return warningCount
  **/
  @Schema(description = "The count of warning-level faults that were generated by the operation.")
  public Integer getWarningCount() {
    return warningCount;
  }

  public void setWarningCount(Integer warningCount) {
    this.warningCount = warningCount;
  }

  /**
   * The schema calls runKey unique, but this class neither generates nor checks it and stores
   * whatever is passed.
   */
  public HistoryReport runKey(Long runKey) {
    this.runKey = runKey;
    return this;
  }

   /**
   * A unique identifier of this recovery history report.
   * @return runKey
  **/
  @Schema(description = "A unique identifier of this recovery history report.")
  public Long getRunKey() {
    return runKey;
  }

  public void setRunKey(Long runKey) {
    this.runKey = runKey;
  }

  /**
   * Keeps the caller's list reference rather than a copy, so later changes to that list show up in
   * this report.
   */
  public HistoryReport errorsList(List<String> errorsList) {
    this.errorsList = errorsList;
    return this;
  }

  public HistoryReport addErrorsListItem(String errorsListItem) {
    // The first add creates the list, so on a fresh report
    // addErrorsListItem("e1").addErrorsListItem("e2") gives ["e1", "e2"]; adding to a list that
    // came in through errorsList or setErrorsList modifies the caller's list.
    if (this.errorsList == null) {
      this.errorsList = new ArrayList<>();
    }
    this.errorsList.add(errorsListItem);
    return this;
  }

   /**
   * The errors encountered for this recovery plan.
   * @return errorsList
  **/
  @Schema(description = "The errors encountered for this recovery plan.")
  public List<String> getErrorsList() {
    return errorsList;
  }

  public void setErrorsList(List<String> errorsList) {
    this.errorsList = errorsList;
  }

  public HistoryReport warningsList(List<String> warningsList) {
    this.warningsList = warningsList;
    return this;
  }

  public HistoryReport addWarningsListItem(String warningsListItem) {
    // Uses the same lazy creation as addErrorsListItem, and likewise leaves warningCount
    // unchanged.
    if (this.warningsList == null) {
      this.warningsList = new ArrayList<>();
    }
    this.warningsList.add(warningsListItem);
    return this;
  }

   /**
   * The warnings encountered for this recovery plan.
   * @return warningsList
  **/
  @Schema(description = "The warnings encountered for this recovery plan.")
  public List<String> getWarningsList() {
    return warningsList;
  }

  public void setWarningsList(List<String> warningsList) {
    this.warningsList = warningsList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HistoryReport historyReport = (HistoryReport) o;
    // Objects.equals boxes the primitive fields and compares them by value, while the list fields
    // use List.equals, so element order matters and a null list differs from an empty one.
    return Objects.equals(this.planName, historyReport.planName) &&
        Objects.equals(this.username, historyReport.username) &&
        Objects.equals(this.operationType, historyReport.operationType) &&
        Objects.equals(this.startTimeMs, historyReport.startTimeMs) &&
        Objects.equals(this.humanFriendlyDuration, historyReport.humanFriendlyDuration) &&
        Objects.equals(this.durationMs, historyReport.durationMs) &&
        Objects.equals(this.resultState, historyReport.resultState) &&
        Objects.equals(this.errorCount, historyReport.errorCount) &&
        Objects.equals(this.warningCount, historyReport.warningCount) &&
        Objects.equals(this.runKey, historyReport.runKey) &&
        Objects.equals(this.errorsList, historyReport.errorsList) &&
        Objects.equals(this.warningsList, historyReport.warningsList);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the twelve fields that equals compares, which keeps the two consistent. The
    // lists contribute through their own hashCode, so changing a list after storing the report in
    // a hash set changes the report's hash.
    return Objects.hash(planName, username, operationType, startTimeMs,
        humanFriendlyDuration, durationMs, resultState, errorCount, warningCount,
        runKey, errorsList, warningsList);
  }

  @Override
  public String toString() {

    // Members print in declaration order, each on its own line through StringUtils.indent, with a
    // comma after every member except the last and the closing brace on a new line.
    StringBuilder sb = new StringBuilder();
    sb.append("HistoryReport {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("planName = ",
        planName), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ",
        username), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("operationType = ",
    operationType), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTimeMs = ",
        startTimeMs), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("humanFriendlyDuration = ",
        humanFriendlyDuration), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("durationMs = ",
        durationMs), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("resultState = ",
        resultState), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorCount = ",
        errorCount), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warningCount = ",
        warningCount), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("runKey = ",
        runKey), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorsList = ",
        errorsList), false));
    sb.append(',');
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warningsList = ",
        warningsList), false));
    sb.append("\n}");
    return sb.toString();
  }
}
