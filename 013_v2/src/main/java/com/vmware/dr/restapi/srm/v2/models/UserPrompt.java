/*
 * Models a prompt that is raised during a recovery operation and waits for acknowledgment. It
 * holds an identifier, the time the prompt was raised, a description, the associated callout id
 * and the text to show. Each value has a plain setter and a fluent method returning this, so a
 * prompt can be built in one chained expression. equals and hashCode compare all five fields, and
 * toString lists them in declaration order. UserPromptDrResponseEntity extends the class to add
 * response metadata.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
* User prompt waiting for acknowledgment
 */
@DrModel
@Schema(
   description = "User prompt waiting for acknowledgment",
   subTypes = UserPromptDrResponseEntity.class
)

public class UserPrompt extends AbstractDrModel {

   /**
    * Example: new UserPrompt().id("p1").raisedTime(1000L).description("d") sets three fields and
    * leaves calloutId and promptText null.
    */
   public UserPrompt id(String id) {
      this.setId(id);
      return this;
   }

  /**
   * Identifier of the object.
    * @return id
  */
   @NotBlank
   @Schema(required = true, description = "Identifier of the object.")
  public String getId() {
    return id;
  }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * The value is stored as given, with no unit conversion or range check. A prompt that never
    * sets it reports 0.
    */
   public UserPrompt raisedTime(long raisedTime) {
      this.setRaisedTime(raisedTime);
      return this;
   }

  /**
   * The time when the prompt was initially raised, in milliseconds.
    * @return raisedTime
  */
  @NotNull
   @Schema(required = true,
         description = "The time when the prompt was initially raised, in milliseconds.")
  public long getRaisedTime() {
    return raisedTime;
  }

   public void setRaisedTime(long raisedTime) {
      this.raisedTime = raisedTime;
   }

   public UserPrompt description(String description) {
      this.setDescription(description);
      return this;
   }

  /**
   * Description about the prompt.
    * @return description
  */
   @NotBlank
   @Schema(required = true, description = "Description about the prompt.")
  public String getDescription() {
    return description;
  }

   public void setDescription(String description) {
      this.description = description;
   }

   public UserPrompt calloutId(String calloutId) {
      this.setCalloutId(calloutId);
      return this;
   }

  /**
   * Associated callout id.
    * @return calloutId
  */
   @NotBlank
   @Schema(required = true, description = "Associated callout id.")
  public String getCalloutId() {
    return calloutId;
  }

   public void setCalloutId(String calloutId) {
      this.calloutId = calloutId;
   }

   public UserPrompt promptText(String promptText) {
      this.setPromptText(promptText);
      return this;
   }

  /**
   * Text to display while running a recovery operation.
    * @return promptText
  */
   @NotBlank
   @Schema(required = true, description = "Text to display while running a recovery operation.")
  public String getPromptText() {
    return promptText;
  }

   public void setPromptText(String promptText) {
      this.promptText = promptText;
   }


   private String id;

   /**
    * As a primitive long it is 0 until set and can never be null.
    */
   private long raisedTime;

   private String description;

   private String calloutId;

   private String promptText;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // The exact class test means a UserPrompt never equals a UserPromptDrResponseEntity, even
      // when all five values match.
      if (o == null || getClass() != o.getClass()) return false;
      UserPrompt that = (UserPrompt) o;
      // Objects.equals boxes raisedTime to Long, which for long values matches a plain ==
      // comparison; the string fields count as equal when both are null.
      return Objects.equals(id, that.id) &&
            Objects.equals(raisedTime, that.raisedTime) &&
            Objects.equals(description, that.description) &&
            Objects.equals(calloutId, that.calloutId) &&
            Objects.equals(promptText, that.promptText);
   }

   @Override
   public int hashCode() {
      // Uses the same five fields as equals, so equal prompts always hash alike. The boxed long
      // contributes Long.hashCode; for example, a raisedTime of 1000 contributes 1000.
      return Objects.hash(id, raisedTime, description, calloutId, promptText);
   }

   @Override
   public String toString() {
      // Lists each field on its own indented line, in the same order as the fields are declared.
      return "UserPrompt {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("raisedTime = ", raisedTime), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("calloutId = ", calloutId), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("promptText = ", promptText), false)
            + "\n}";
   }

}
