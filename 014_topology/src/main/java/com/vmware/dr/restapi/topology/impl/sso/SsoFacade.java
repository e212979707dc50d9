/*
 * The process-wide entry to SSO: one TokenManager holds and renews every token the topology's
 * providers acquire, keyed by their security token service.
 */
package com.vmware.dr.restapi.topology.impl.sso;

public class SsoFacade {
   private static final TokenManager TOKEN_MANAGER = new TokenManager();

   public static TokenManager getTokenManager() {
      return TOKEN_MANAGER;
   }
}
