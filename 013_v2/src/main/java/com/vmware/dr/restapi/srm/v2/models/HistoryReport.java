/*
 * Read model for one entry in the run history of a recovery plan: plan name, initiating user,
 * operation type and result state, timing, fault counts, and the error and warning texts. Each
 * property has a fluent method that delegates to its setter and returns this, so a report can be
 * filled by chained calls. The numeric properties are stored as primitives but exposed through
 * boxed getters and setters. equals, hashCode and toString all cover the same twelve fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DrModel
@Schema(description = "Details about a recovery run history report.", subTypes = {HistoryReportDrResponseEntity.class})


public class HistoryReport extends AbstractDrModel {
    private String planName = null;
    private String username = null;
    private RecoveryPlanRunType operationType = null;
    // The timing and count fields are primitives, so an unset report shows 0 for them rather than
    // null, and their getters never return null.
    private long startTimeMs;
    // This preformatted text is kept alongside durationMs, and nothing in this class derives one
    // from the other, so a caller must set both to keep them in agreement.
    private String humanFriendlyDuration = null;
    private long durationMs;
    private RecoveryPlanRunState resultState = null;
    private int errorCount;
    private int warningCount;
    // runKey is a primitive as well, so a report whose key was never set has key 0, and that 0
    // takes part in equals and hashCode.
    private long runKey;
    // Both lists start null. The add methods create them lazily, whereas the fluent methods and
    // the plain setters store the caller's list reference directly, null included.
    private List<String> errorsList = null;
    private List<String> warningsList = null;

    public HistoryReport planName(String planName) {
        this.setPlanName(planName);
        return this;
    }

    /**
     * Recovery plan name when the result was recorded.
     * 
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
        this.setUsername(username);
        return this;
    }

    /**
     * The name of the user who initiated the operation.
     * 
     * @return username
     **/
    @Schema(description = "The name of the user who initiated the operation.")
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public HistoryReport operationType(RecoveryPlanRunType operationType) {
        this.setOperationType(operationType);
        return this;
    }

    /**
     * The details of the kind of operation.
     * 
     * @return operationType
     **/
    @Schema(description = "The details of the kind of operation.")
    public RecoveryPlanRunType getOperationType() {
        return operationType;
    }

    public void setOperationType(RecoveryPlanRunType operationType) {
        this.operationType = operationType;
    }

    // The boxed argument goes into a primitive field, so passing null throws NullPointerException
    // when the setter unboxes it. The same holds for durationMs, errorCount, warningCount and
    // runKey.
    public HistoryReport startTimeMs(Long startTimeMs) {
        this.setStartTimeMs(startTimeMs);
        return this;
    }

    /**
     * The time when the recovery was started, in milliseconds.
     * 
     * @return startTimeMs
     **/
    @Schema(description = "The time when the recovery was started, in milliseconds.")
    public Long getStartTimeMs() {
        // Autoboxes the primitive field, so the result is never null; an unset start time comes
        // back as 0.
        return startTimeMs;
    }

    public void setStartTimeMs(Long startTimeMs) {
        // The unboxing happens here, so this is where a null argument fails.
        this.startTimeMs = startTimeMs;
    }

    public HistoryReport humanFriendlyDuration(String humanFriendlyDuration) {
        this.setHumanFriendlyDuration(humanFriendlyDuration);
        return this;
    }

    /**
     * Present elapsed time in one of the two following formats:
     * <p>
     * ['days' d ['hours' h ['minutes' m 'seconds' s]]]]
     * 
     * @return humanFriendlyDuration
     **/
    @Schema(example = "2 d 3 h 25 m 10 s", description = "Present elapsed time in one of the two following formats:<p>['days' d ['hours' h ['minutes' m 'seconds' s]]]]")
    public String getHumanFriendlyDuration() {
        return humanFriendlyDuration;
    }

    public void setHumanFriendlyDuration(String humanFriendlyDuration) {
        this.humanFriendlyDuration = humanFriendlyDuration;
    }

    // As a worked figure, the duration in the humanFriendlyDuration example "2 d 3 h 25 m 10 s" is
    // 172800 + 10800 + 1500 + 10 = 185110 seconds, which is 185110000 ms.
    public HistoryReport durationMs(Long durationMs) {
        this.setDurationMs(durationMs);
        return this;
    }

    /**
     * Total execution time in milliseconds.
     * 
     * @return durationMs
     **/
    @Schema(description = "Total execution time in milliseconds.")
    public Long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(Long durationMs) {
        this.durationMs = durationMs;
    }

    public HistoryReport resultState(RecoveryPlanRunState resultState) {
        this.setResultState(resultState);
        return this;
    }

    /**
     * Get resultState
     * 
     * @return resultState
     **/
    public RecoveryPlanRunState getResultState() {
        return resultState;
    }

    public void setResultState(RecoveryPlanRunState resultState) {
        this.resultState = resultState;
    }

    // The count is stored separately from errorsList, and nothing here keeps errorCount equal to
    // the list's size, so errorCount 2 with a null errorsList is a valid state.
    public HistoryReport errorCount(Integer errorCount) {
        this.setErrorCount(errorCount);
        return this;
    }

    /**
     * The count of error-level faults that were generated by the operation.
     * 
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
        this.setWarningCount(warningCount);
        return this;
    }

    /**
     * The count of warning-level faults that were generated by the operation.
     * 
     * @return warningCount
     **/
    @Schema(description = "The count of warning-level faults that were generated by the operation.")
    public Integer getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(Integer warningCount) {
        this.warningCount = warningCount;
    }

    public HistoryReport runKey(Long runKey) {
        this.setRunKey(runKey);
        return this;
    }

    /**
     * A unique identifier of this recovery history report.
     * 
     * @return runKey
     **/
    @Schema(description = "A unique identifier of this recovery history report.")
    public Long getRunKey() {
        return runKey;
    }

    public void setRunKey(Long runKey) {
        this.runKey = runKey;
    }

    public HistoryReport errorsList(List<String> errorsList) {
        this.setErrorsList(errorsList);
        return this;
    }

    // Lazily creates the backing ArrayList on first use, so the first add on a fresh report works
    // even though the field starts null. If setErrorsList installed a list that cannot be
    // modified, this add fails with that list's exception.
    public HistoryReport addErrorsListItem(String errorsListItem) {
        if (this.errorsList == null) {
            this.errorsList = new ArrayList<String>();
        }
        this.errorsList.add(errorsListItem);
        return this;
    }

    /**
     * The errors encountered for this recovery plan.
     * 
     * @return errorsList
     **/
    @Schema(nullable = true, description = "The errors encountered for this recovery plan.")
    public List<String> getErrorsList() {
        return errorsList;
    }

    public void setErrorsList(List<String> errorsList) {
        this.errorsList = errorsList;
    }

    public HistoryReport warningsList(List<String> warningsList) {
        this.setWarningsList(warningsList);
        return this;
    }

    // Uses the same lazy creation as addErrorsListItem, applied to the warnings list.
    public HistoryReport addWarningsListItem(String warningsListItem) {
        if (this.warningsList == null) {
            this.warningsList = new ArrayList<String>();
        }
        this.warningsList.add(warningsListItem);
        return this;
    }

    /**
     * The warnings encountered for this recovery plan.
     * 
     * @return warningsList
     **/
    @Schema(nullable = true, description = "The warnings encountered for this recovery plan.")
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
        // Classes must match exactly, so a HistoryReportDrResponseEntity never equals a plain
        // HistoryReport that holds the same data.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HistoryReport historyReport = (HistoryReport)o;
        // Compares all twelve fields; Objects.equals boxes the primitive ones and still compares
        // them by value. Inherited state from AbstractDrModel is not part of the comparison.
        return Objects.equals(this.planName, historyReport.planName)
                && Objects.equals(this.username, historyReport.username)
                && Objects.equals(this.operationType, historyReport.operationType)
                && Objects.equals(this.startTimeMs, historyReport.startTimeMs)
                && Objects.equals(this.humanFriendlyDuration, historyReport.humanFriendlyDuration)
                && Objects.equals(this.durationMs, historyReport.durationMs)
                && Objects.equals(this.resultState, historyReport.resultState)
                && Objects.equals(this.errorCount, historyReport.errorCount)
                && Objects.equals(this.warningCount, historyReport.warningCount)
                && Objects.equals(this.runKey, historyReport.runKey)
                && Objects.equals(this.errorsList, historyReport.errorsList)
                && Objects.equals(this.warningsList, historyReport.warningsList);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal reports always produce the
        // same hash.
        return Objects.hash(planName, username, operationType, startTimeMs, humanFriendlyDuration,
            durationMs, resultState, errorCount, warningCount, runKey, errorsList, warningsList);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("HistoryReport {");

        // Each field goes on its own indented line followed by a comma; only the last one,
        // warningsList, has no comma before the closing brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("planName = ", planName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("operationType = ", operationType), false))
            .append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTimeMs = ", startTimeMs), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("humanFriendlyDuration = ", humanFriendlyDuration),
                false))
            .append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("durationMs = ", durationMs), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("resultState = ", resultState), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorCount = ", errorCount), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warningCount = ", warningCount), false))
            .append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("runKey = ", runKey), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("errorsList = ", errorsList), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("warningsList = ", warningsList), false));
        sb.append("\n}");
        return sb.toString();
    }
}
