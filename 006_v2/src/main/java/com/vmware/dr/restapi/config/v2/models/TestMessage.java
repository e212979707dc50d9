/*
 * The text that sendSyslogTestMessage sends to every configured syslog server. The message is
 * required and is passed on unchanged.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Carries a single message string, set through setMessage or the chainable message method and read
 * back by getMessage, whose NotNull annotation is the constraint bean validation checks. equals,
 * hashCode and toString depend only on that string.
 */
@Schema(description = "A test message to be sent to the syslog servers.")
public class TestMessage implements DrData {

   /**
    * Starts null, so a model built without message or setMessage would fail the NotNull constraint
    * when validated.
    */
   private String message = null;

   public TestMessage message(String message) {
      setMessage(message);
      return this;
   }

   /**
    * The message text.
    *
    * @return message
    **/
   @Schema(required = true, description = "The test message.")
   @NotNull
   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      TestMessage that = (TestMessage) o;
      // Objects.equals makes two instances with null messages equal instead of throwing.
      return Objects.equals(this.message, that.message);
   }

   @Override
   public int hashCode() {
      return Objects.hash(message);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("TestMessage {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("message = ", message), false));
      sb.append("\n}");
      return sb.toString();
   }
}
