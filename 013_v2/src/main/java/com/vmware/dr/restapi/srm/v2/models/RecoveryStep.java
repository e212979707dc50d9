/*
 * Mutable data model of one step in a recovery plan run: its title and number, its place in the
 * step tree through depth and childCount, timing, progress, runtime status, messages and an
 * optional VM reference. Each property has a fluent method that delegates to its setter and
 * returns this, so a step can be built in one chained expression. Bean Validation annotations sit
 * on the getters, so rules such as a non-blank title or progress between 0 and 100 are checked
 * only when a validator inspects the object; the setters accept any value. equals, hashCode and
 * toString all cover the same fifteen fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(
      description = "Information about a recovery step.",
      subTypes = {RecoveryStepDrResponseEntity.class})
public class RecoveryStep extends AbstractDrModel {

   // planCalloutPositionSpec and vmCalloutPositionSpec are public, unlike the other fields, so
   // they can be read or replaced directly, bypassing the setters and fluent methods.
   public PlanCalloutPosition planCalloutPositionSpec;
   public VmCalloutPosition vmCalloutPositionSpec;
   // No field has an initializer, so references start null and the int and boolean fields start at
   // 0 and false. A new step therefore already passes the @Min(0) checks on childCount, depth, id
   // and progress, but fails @NotBlank on title and stepNumber and @NotNull on status.
   private String title;
   private String stepNumber;
   private int childCount;
   private int depth;
   // Times are boxed Long so that a step not yet started or finished can hold null; the schema
   // describes both as milliseconds.
   private java.lang.Long finishTime;
   private java.lang.Long startTime;
   private boolean expanded;
   private int id;
   private int progress;
   private RecoveryStepRuntimeStatus status;
   // The setters store the given list references without copying, so later changes to a caller's
   // list show up in this step and in its equals and hashCode.
   private List<String> warnings;
   private List<String> errors;
   // Holds a reference string; the @MoRef on its getter marks it as a VirtualMachine reference.
   private String referredObject;

   /**
    * Position spec for the step if it is a callout. If the step is not a callout, the
    * position spec will be null.
    */
   public RecoveryStep planCalloutPositionSpec(
            PlanCalloutPosition planCalloutPositionSpec) {
      setPlanCalloutPositionSpec(planCalloutPositionSpec);
      return this;

   }


   @Schema(description =
      "Position spec for the step if it is a callout. If the step is not a callout, the position "
         + "spec will be null.")
   @Valid
   public PlanCalloutPosition getPlanCalloutPositionSpec() {
      return planCalloutPositionSpec;
   }


   public void setPlanCalloutPositionSpec(PlanCalloutPosition planCalloutPositionSpec) {
      this.planCalloutPositionSpec = planCalloutPositionSpec;
   }

   public RecoveryStep vmCalloutPositionSpec(VmCalloutPosition vmCalloutPositionSpec) {

      setVmCalloutPositionSpec(vmCalloutPositionSpec);

      return this;

   }


   @Valid
   @Schema(description = "Position spec of a per-VM callout. Null otherwise.")
   public VmCalloutPosition getVmCalloutPositionSpec() {

      return vmCalloutPositionSpec;

   }


   public void setVmCalloutPositionSpec(VmCalloutPosition vmCalloutPositionSpec) {

      this.vmCalloutPositionSpec = vmCalloutPositionSpec;

   }

   public RecoveryStep title(String title) {

      setTitle(title);

      return this;

   }


   // @NotBlank rejects null, empty and whitespace-only titles when validated; required = true only
   // shapes the published schema.
   @NotBlank
   @Schema(
            required = true,
            description = "Title of the recovery step.")
   public String getTitle() {

      return title;

   }


   public void setTitle(String title) {

      this.title = title;

   }

   public RecoveryStep stepNumber(String stepNumber) {

      setStepNumber(stepNumber);

      return this;

   }


   // Kept as text rather than a number, and validated the same way as title.
   @NotBlank
   @Schema(
            required = true,
            description = "Step number of the recovery step.")
   public String getStepNumber() {

      return stepNumber;

   }


   public void setStepNumber(String stepNumber) {

      this.stepNumber = stepNumber;

   }

   public RecoveryStep childCount(int childCount) {

      setChildCount(childCount);

      return this;

   }


   // @Min(0) allows zero, so a step with no children is valid; a negative count fails only when a
   // validator runs, not when it is set.
   @Min(0)
   @Schema(
            required = true,
            description = "Number of child steps.")
   public int getChildCount() {

      return childCount;

   }


   public void setChildCount(int childCount) {

      this.childCount = childCount;

   }

   public RecoveryStep depth(int depth) {

      setDepth(depth);

      return this;

   }


   // Depth is likewise non-negative; nothing here ties it to childCount or checks it against any
   // parent step.
   @Min(0)
   @Schema(
            required = true,
            description = "Depth of the recovery step.")
   public int getDepth() {

      return depth;

   }


   public void setDepth(int depth) {

      this.depth = depth;

   }

   public RecoveryStep finishTime(java.lang.Long finishTime) {

      setFinishTime(finishTime);

      return this;

   }


   // No ordering between startTime and finishTime is enforced here; each is set independently and
   // either may be null.
   @Schema(
            nullable = true,
            description = "The finish time of the step if is finished, in "
               + "milliseconds.")
   public java.lang.Long getFinishTime() {

      return finishTime;

   }


   public void setFinishTime(java.lang.Long finishTime) {

      this.finishTime = finishTime;

   }

   public RecoveryStep startTime(java.lang.Long startTime) {

      setStartTime(startTime);

      return this;

   }


   @Schema(
            description = "The start time of the step if it is started, in "
               + "milliseconds.")
   public java.lang.Long getStartTime() {

      return startTime;

   }


   public void setStartTime(java.lang.Long startTime) {

      this.startTime = startTime;

   }

   public RecoveryStep expanded(boolean expanded) {

      setExpanded(expanded);

      return this;

   }


   @Schema(description = "Whether this recovery step is expanded.")
   public boolean isExpanded() {

      return expanded;

   }


   public void setExpanded(boolean expanded) {

      this.expanded = expanded;

   }

   public RecoveryStep id(int id) {

      setId(id);

      return this;

   }


   // Both the validation @Min and the schema minimum are 0, so an id of 0 is accepted.
   @Min(0)
   @Schema(
            minimum = "0",
            required = true,
            description = "ID of the recovery step.")
   public int getId() {

      return id;

   }


   public void setId(int id) {

      this.id = id;

   }

   public RecoveryStep progress(int progress) {

      setProgress(progress);

      return this;

   }


   // Bounded inclusively by @Min(0) and @Max(100): 0 and 100 pass while -1 or 101 fail when
   // validated, even though setProgress stores any int.
   @Min(0)
   @Max(100)
   @Schema(
            minimum = "0",
            maximum = "100",
            required = true,
            description = "The current progress of the recovery step if it is "
               + "currently running.")
   public int getProgress() {

      return progress;

   }


   public void setProgress(int progress) {

      this.progress = progress;

   }

   public RecoveryStep status(RecoveryStepRuntimeStatus status) {

      setStatus(status);

      return this;

   }


   // @NotNull makes status a required reference alongside title and stepNumber, so a freshly built
   // step fails validation until status is set.
   @NotNull
   @Schema(
            required = true,
            description = "Get recovery step runtime status.")
   public RecoveryStepRuntimeStatus getStatus() {

      return status;

   }


   public void setStatus(RecoveryStepRuntimeStatus status) {

      this.status = status;

   }

   public RecoveryStep warnings(List<String> warnings) {

      setWarnings(warnings);

      return this;

   }


   @Schema(
            nullable = true,
            description = "All warnings for the recovery step.")
   public List<String> getWarnings() {

      return warnings;

   }


   public void setWarnings(List<String> warnings) {

      this.warnings = warnings;

   }

   public RecoveryStep errors(List<String> errors) {

      setErrors(errors);

      return this;

   }


   @Schema(
            nullable = true,
            description = "Errors for the recovery step.")
   public List<String> getErrors() {

      return errors;

   }


   public void setErrors(List<String> errors) {

      this.errors = errors;

   }

   public RecoveryStep referredObject(String referredObject) {
      setReferredObject(referredObject);
      return this;
   }

   // Here @MoRef is placed on the getter, whereas RecoveryPlanVmInfo places it on the field.
   @MoRef(types = {"VirtualMachine"})
   @Schema(description = "Referred object.")
   public String getReferredObject() {
      return referredObject;
   }

   public void setReferredObject(String referredObject) {
      this.referredObject = referredObject;
   }

   // The same-class check rejects subclasses such as RecoveryStepDrResponseEntity. Unlike
   // RecoveryPlanVmInfo, this does not call super.equals, so nothing from AbstractDrModel takes
   // part in the comparison.
   @Override
   public boolean equals(java.lang.Object o) {

      if (this == o) {
         return true;
      }

      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      RecoveryStep recoveryStep = (RecoveryStep)o;
      // Primitive fields are autoboxed for Objects.equals and so compare by value, while the lists
      // compare element by element in order through List.equals.
      return
         java.util.Objects.equals(this.planCalloutPositionSpec,  recoveryStep.planCalloutPositionSpec) &&
         java.util.Objects.equals(this.vmCalloutPositionSpec,  recoveryStep.vmCalloutPositionSpec) &&
         java.util.Objects.equals(this.title, recoveryStep.title) &&
         java.util.Objects.equals(this.stepNumber, recoveryStep.stepNumber) &&
         java.util.Objects.equals(this.childCount, recoveryStep.childCount) &&
         java.util.Objects.equals(this.depth, recoveryStep.depth) &&
         java.util.Objects.equals(this.finishTime, recoveryStep.finishTime) &&
         java.util.Objects.equals(this.startTime, recoveryStep.startTime) &&
         java.util.Objects.equals(this.expanded, recoveryStep.expanded) &&
         java.util.Objects.equals(this.id, recoveryStep.id) &&
         java.util.Objects.equals(this.progress, recoveryStep.progress) &&
         java.util.Objects.equals(this.status, recoveryStep.status) &&
         java.util.Objects.equals(this.warnings, recoveryStep.warnings) &&
         java.util.Objects.equals(this.errors, recoveryStep.errors) &&
         java.util.Objects.equals(this.referredObject, recoveryStep.referredObject);
   }


   // Hashes the same fifteen fields as equals, so equal steps hash equally; superclass state is
   // likewise left out.
   @Override
   public int hashCode() {

      return java.util.Objects.hash(planCalloutPositionSpec, vmCalloutPositionSpec, title, stepNumber, childCount, depth, finishTime, startTime, expanded, id, progress, status, warnings, errors, referredObject);
   }


   // Prints every field on its own indented line in declaration order; the errors list appears
   // under the label error, so log searches must use that spelling.
   @Override
   public java.lang.String toString() {

      return "RecoveryStep {" +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("planCalloutPositionSpec = ",
                                             planCalloutPositionSpec), false)
         + "," +
         StringUtils.indent("\n" +
            StringUtils.toStringMemberObject("vmCalloutPositionSpec = ",
                                             vmCalloutPositionSpec), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("title = ", title), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("stepNumber = ", stepNumber), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("childCount = ", childCount), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("depth = ", depth), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("finishTime = ", finishTime), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("expanded = ", expanded), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("warnings = ", warnings), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", errors), false)
         + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("referredObject = ", referredObject), false)
         + "\n" + "}";
   }
}
