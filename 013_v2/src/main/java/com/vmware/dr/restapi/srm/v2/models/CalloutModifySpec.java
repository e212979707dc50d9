/*
 * Holds the editable fields of a callout: name, content, callout type and a timeout in seconds.
 * Checks are split in two: Bean Validation annotations on the getters cover blank strings, a null
 * type and the 0 to 59999 timeout range, while validate() enforces the rule that links type and
 * timeout. Each field has a setter and a fluent variant returning this. equals, hashCode and
 * toString all use the same four fields, and Callout builds on them through super.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Modify spec for a callout.
 *
 *
 */

@Schema(description = "Modify spec for a callout.")
public class CalloutModifySpec extends AbstractDrModel {

   private String name = null;
   private String content = null;
   private CalloutType calloutType = null;
   /**
    * Zero is both the default and the only value validate accepts for a PROMPT callout, so a
    * prompt whose timeout is never set stays valid.
    */
   private int timeoutSeconds = 0;

   public CalloutModifySpec name(String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the callout.
    *
    */
   @NotBlank
   @Schema(description = "Name of the callout.", required = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }


   public CalloutModifySpec content(String content) {
      setContent(content);
      return this;
   }

   /**
    * Content of the callout.
    *
    */
   @NotBlank
   @Schema(description = "Content of the callout.", required = true)
   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
   }


   public CalloutModifySpec calloutType(CalloutType calloutType) {
      setCalloutType(calloutType);
      return this;
   }

   /**
    * Callout type.
    *
    */
   @NotNull
   @Schema(required = true)
   public CalloutType getCalloutType() {
      return calloutType;
   }

   public void setCalloutType(CalloutType calloutType) {
      this.calloutType = calloutType;
   }

   public CalloutModifySpec timeoutSeconds(int timeoutSeconds) {
      setTimeoutSeconds(timeoutSeconds);
      return this;
   }

   /**
    * Time in seconds to wait until the command completes.
    * <p>
    * If the command is not complete when the timeout occurs, the child process
    * will be stopped.
    * <p>
    * Applicable only when parameter {@code callout_type} is
    * {@code RUN_ON_VM} or {@code RUN_ON_SRM_SERVER}.
    *
    */

   @Min(0)
   @Max(59999)
   @Schema(description = "Time in seconds to wait until the command completes."
      + "<p>If the command is not complete when the timeout occurs, the child process will be stopped."
      + "<p>Applicable only when parameter <code>callout_type</code> is <code>RUN_ON_VM</code> or <code>RUN_ON_SRM_SERVER</code>.", required = true,
      minimum = "0", maximum = "59999")
   public int getTimeoutSeconds() {
      return timeoutSeconds;
   }

   public void setTimeoutSeconds(int timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
   }

   /**
    * Overrides validate from AbstractDrModel with a rule that spans two fields, which the
    * per-field annotations cannot express.
    */
   @Override
   public void validate() {

      // A prompt cannot have a timeout: PROMPT with 30 throws a bad-request error, PROMPT with 0
      // passes and RUN_ON_VM with 30 passes; a null type never matches, so it passes here and is
      // left to @NotNull.
      if (calloutType == CalloutType.PROMPT && timeoutSeconds != 0) {
         // The error code takes no message arguments, so an empty array is passed.
         throw RestExceptionsFactory
               .getBadRequestException(RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_INVALID_PROMPT_TIMEOUT_SECONDS,
                     new Object[0]);
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CalloutModifySpec calloutModifySpec = (CalloutModifySpec) o;
      // Objects.equals boxes the int timeout on both sides, so 30 and 30 compare as equal values.
      return Objects.equals(name, calloutModifySpec.name)
            && Objects.equals(content, calloutModifySpec.content)
            && Objects.equals(calloutType, calloutModifySpec.calloutType)
            && Objects.equals(timeoutSeconds, calloutModifySpec.timeoutSeconds
      );
   }

   @Override
   public int hashCode() {
      return Objects.hash(name, content, calloutType, timeoutSeconds);
   }

   @Override
   public String toString() {

      // Only this class's four fields appear; Callout nests this output inside its own.
      StringBuilder sb = new StringBuilder();
      sb.append("CalloutModifySpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("content = ", content), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("calloutType = ", calloutType), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("timeoutSeconds = ", timeoutSeconds), false));
      sb.append("\n}");
      return sb.toString();
   }
}
