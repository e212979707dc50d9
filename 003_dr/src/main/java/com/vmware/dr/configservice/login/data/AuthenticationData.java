/*
 * Carries a session id and a user name as request output.
 */
package com.vmware.dr.configservice.login.data;

import com.vmware.dr.protocol.DrData;

public class AuthenticationData implements DrData {

   /**
    * Leaves both fields null until they are set, whereas the two-argument constructor fills them
    * directly.
    */
   public AuthenticationData() {
   }

   public AuthenticationData(String sessionId, String username) {
      _sessionId = sessionId;
      _username = username;
   }

   private String _sessionId;

   private String _username;


   public String getSessionId() {
      return _sessionId;
   }


   public void setSessionId(String sessionId) {
      _sessionId = sessionId;
   }


   public String getUsername() {
      return _username;
   }


   public void setUsername(String username) {
      _username = username;
   }

}
