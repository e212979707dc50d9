/*
 * Holds an authentication token together with its time-to-live and the time it was received, all
 * as strings, as a DrData payload whose validate() requires only a non-empty token.
 */
package com.vmware.dr.restapi.infrastructure.authentication;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import org.apache.commons.lang.Validate;

public class AuthenticationData implements DrData {
   private String _authToken;
   private String _authTokenTtl;
   private String _authTokenReceivedAt;

   public AuthenticationData() {}

   public AuthenticationData(String authToken,
			     String authTokenTtl,
			     String authTokenReceivedAt) {
     _authToken = authToken;
     _authTokenTtl = authTokenTtl;
     _authTokenReceivedAt = authTokenReceivedAt;
   }


   public String getAuthToken() {
     return _authToken;
   }

   public void setAuthToken(String authToken) {
     _authToken = authToken;
   }


   public String getAuthTokenTtl() {
     return _authTokenTtl;
   }

   public void setAuthTokenTtl(String authTokenTtl) {
     _authTokenTtl = authTokenTtl;
   }


   public String getAuthTokenReceivedAt() {
     return _authTokenReceivedAt;
   }

   public void setAuthTokenReceivedAt(String authTokenReceivedAt) {
     _authTokenReceivedAt = authTokenReceivedAt;
   }

  /**
   * Only the token is checked, so the TTL and received-at values may be null or empty.
   */
  @Override
  public void validate() {
    Validate.notEmpty(_authToken, "Authentication token is empty");
  }

  @Override
  public String toString() {
	     // Puts each field on its own indented line with its name, including the token value
	     // itself, and separates the lines with commas.
	     return "AuthenticationData {"
	    		 + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_authToken = ", _authToken), false) + ","
	    		 + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_authTokenTtl = ", _authTokenTtl), false) + ","
	    		 + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_authTokenReceivedAt = ", _authTokenReceivedAt), false)
	            + "\n}";
	  }
}
