/*
 * Carries the editable properties of a callout: name, content, callout type and timeout in
 * seconds. The fluent methods delegate to the setters and return this. Bean Validation annotations
 * on the getters require a non-blank name and content, a non-null type and a timeout from 0 to
 * 59999. validate adds the one cross-field rule these annotations cannot express, which ties the
 * timeout to the callout type. equals, hashCode and toString use all four fields, and Callout
 * builds on them.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.Validate;

/**
 * Modify spec for a callout.
 */
@Schema(description = "Modify spec for a callout.")
public class CalloutModifySpec extends AbstractDrModel {
   private String name = null;
   private String content = null;
   private CalloutType calloutType = null;
   private int timeoutSeconds = 0;

   /**
    * Declared to return CalloutModifySpec, so in a chain started on a Callout, the calls after
    * this one see only CalloutModifySpec methods.
    */
   public CalloutModifySpec name(final String name) {
      setName(name);
      return this;
   }


   /**
    * Name of the callout.
    * @return name
   **/
   @NotBlank
   @Schema(required = true,
      description = "Name of the callout.")
   public String getName() {
      return name;
   }


   public void setName(String name) {
      this.name = name;
   }


   public CalloutModifySpec content(final String content) {
      setContent(content);
      return this;
   }


   /**
    * Content of the callout.
    * @return content
   **/
   @NotBlank
   @Schema(required = true,
      description = "Content of the callout.")
   public String getContent() {
      return content;
   }


   public void setContent(String content) {
      this.content = content;
   }


   public CalloutModifySpec calloutType(final CalloutType calloutType) {
      setCalloutType(calloutType);
      return this;
   }


   /**
    * Callout type.
    * <ul>
    *   <li>PROMPT - If the callout is a prompt, it will pause the execution of the recovery script and will display a message until the user acknowledges it.</li>
    *   <li>RUN_ON_VM - The callout must run inside the recovered VM.</li>
    *   <li>RUN_ON_SRM_SERVER - The callout must run inside the Site Recovery Manager virtual machine.</li>
    * </ul>
    * @return calloutType
    **/
   @NotNull
   @Schema(required = true)
   public CalloutType getCalloutType() {
      return calloutType;
   }


   public void setCalloutType(CalloutType calloutType) {
      this.calloutType = calloutType;
   }


   public CalloutModifySpec timeoutSeconds(final int timeoutSeconds) {
      setTimeoutSeconds(timeoutSeconds);
      return this;
   }


   /**
    * Time in seconds to wait until the command completes. If the command is not complete when the timeout occurs, the child process will be stopped.<br>
    * Applicable only when parameter <code>callout_type</code> is <code>RUN_ON_VM</code> or <code>RUN_ON_SRM_SERVER</code>.
    * @return timeoutSeconds
   **/
   @Min(0)
   @Max(59999)
   @Schema(required = true,
      minimum = "0",
      maximum = "59999",
      description = "Time in seconds to wait until the command completes. If the command is not complete when the timeout occurs, the child process will be stopped.<br>" +
               "Applicable only when parameter <code>callout_type</code> is <code>RUN_ON_VM</code> or <code>RUN_ON_SRM_SERVER</code>."
   )
   public int getTimeoutSeconds() {
      return timeoutSeconds;
   }


   public void setTimeoutSeconds(int timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
   }


   /**
    * Overrides the base validation hook with a cross-field check. PROMPT with timeoutSeconds 30
    * makes the condition false, so Validate.isTrue throws IllegalArgumentException with the
    * message. PROMPT with 0, RUN_ON_VM with 30, or a null callout type all pass.
    */
   @Override
   public void validate() {
      // A prompt callout has no timeout, so it must be left at 0.
      Validate.isTrue(calloutType != CalloutType.PROMPT || timeoutSeconds == 0,
            "Parameter ''timeout_seconds'' is not applicable when parameter ''callout_type'' has value [PROMPT]. Set parameter ''timeout_seconds'' to value [0].");
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Requires an exact class match, so a CalloutModifySpec never equals a Callout, even when
      // the inherited fields are identical.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CalloutModifySpec calloutModifySpec = (CalloutModifySpec)o;
      // Objects.equals autoboxes the int timeouts and compares them as values, so a timeout of 30
      // on both sides counts as equal.
      return Objects.equals(this.name, calloutModifySpec.name) &&
             Objects.equals(this.content, calloutModifySpec.content) &&
             Objects.equals(this.calloutType, calloutModifySpec.calloutType) &&
             Objects.equals(this.timeoutSeconds, calloutModifySpec.timeoutSeconds);
   }


   @Override
   public int hashCode() {
      return Objects.hash(name, content, calloutType, timeoutSeconds);
   }


   @Override
   public String toString() {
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
