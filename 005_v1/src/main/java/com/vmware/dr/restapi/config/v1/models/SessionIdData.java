/*
 * Carries a single session id in a payload. It implements DrData directly instead of extending
 * AbstractDrModel, so it has no metadata. The fluent sessionId method goes through the setter and
 * returns this.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * UI service session data.
 *
 */
@Schema(description = "Data including the new session id.")
public class SessionIdData implements DrData {

   /**
    * Null until set; unlike the required fields of the other models here, it has no validation
    * constraint.
    */
   private String sessionId = null;

   public SessionIdData sessionId(String sessionId) {
      setSessionId(sessionId);
      return this;
   }

   /**
    * New session id.
    *
    * @return Session id
    */
   public String getSessionId() {
      return sessionId;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   /**
    * A getClass-based, null-safe comparison of the one field, so two instances whose ids are both
    * null are equal.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      SessionIdData sessionIdData = (SessionIdData) o;
      return Objects.equals(this.sessionId, sessionIdData.sessionId);
   }

   @Override
   public int hashCode() {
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
