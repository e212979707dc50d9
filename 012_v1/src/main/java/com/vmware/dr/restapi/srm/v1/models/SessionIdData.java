/*
 * Response holding a session id string, which can be reached through a public field, a getter and
 * setter, and a chainable sessionId method that calls the setter. equals, hashCode and toString
 * are all based on that one field.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Data including the new session id.
 */
@Schema(description = "Data including the new session id.")
public class SessionIdData implements DrData {
   /**
    * Null until set; two instances whose ids are both null compare equal.
    */
   public String sessionId = null;

   public SessionIdData sessionId(String sessionId) {
      setSessionId(sessionId);
      return this;
   }
   public String getSessionId() {
      return sessionId;
   }
   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   /**
    * Return true if this object is equal to the indicated object.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // The runtime classes must match exactly, so a subclass instance never equals this type.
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
   public String toString()  {

      StringBuilder sb = new StringBuilder();
      sb.append("SessionIdData {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("sessionId = ", sessionId), false));
      sb.append("\n}");
      return sb.toString();
   }
}
