/*
 * Carries a single session ID. It implements DrData directly rather than extending
 * AbstractDrModel, and offers fluent and bean setters, value equality on the ID and a one-field
 * toString.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Data including the new session ID.
 */
@Schema(description = "Data including the new session ID.")
public class SessionIdData implements DrData {

   /**
    * The explicit null matches the Java default, and the field stays null until a setter runs.
    */
   private String sessionId = null;

   public SessionIdData sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
   }

   /**
    * The session ID.
    * @return sessionId
    */
   @Schema(description = "The ID of the session.")
   public String getSessionId() {
      return sessionId;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }

      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      SessionIdData obj = (SessionIdData)o;
      // Two instances are equal exactly when their session IDs are equal, including when both are
      // null.
      return (Objects.equals(sessionId, obj.sessionId));
   }

   @Override
   public int hashCode() {
      // Objects.hash over one value is 31 plus its hash, so a null ID hashes to 31.
      return Objects.hash(sessionId);
   }



   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("SessionIdData {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sessionId = ", sessionId), false));
      sb.append("\n}");
      return sb.toString();
   }

}
