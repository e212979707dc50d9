/*
 * Response describing the currently authenticated session: the name of the user it belongs to,
 * reachable through a getter and setter and a chainable username method that calls the setter.
 * equals, hashCode and toString are all based on that one field.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the current session.
 */
@Schema(description = "Information about the current session.")
public class SessionInfo implements DrData {

   private String username = null;

   public SessionInfo username(String username) {
      setUsername(username);
      return this;
   }

   /**
    * Name of the user the session belongs to.
    */
   @Schema(description = "Name of the user the session belongs to.")
   public String getUsername() {
      return username;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      SessionInfo sessionInfo = (SessionInfo) o;
      return Objects.equals(this.username, sessionInfo.username);
   }

   @Override
   public int hashCode() {
      return Objects.hash(username);
   }

   @Override
   public String toString()  {
      StringBuilder sb = new StringBuilder();
      sb.append("SessionInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false));
      sb.append("\n}");
      return sb.toString();
   }
}
