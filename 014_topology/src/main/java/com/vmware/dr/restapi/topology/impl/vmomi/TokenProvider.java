/*
 * Defines how callers obtain SAML tokens, and the private key that goes with them, for
 * authenticating to a server, plus the exceptions used to report token problems. Tokens come from
 * a login, either with username and password or through the optional token-based form. After that,
 * isTokenAvailable, getToken and getPrivateKey expose the result, and delegated or bearer tokens
 * can be requested. The nested exceptions all extend Topology.TopologyException and take their
 * messages from localized L10N keys, most of them with the server URL.
 */
package com.vmware.dr.restapi.topology.impl.vmomi;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.exception.SsoException;

import java.net.URI;
import java.security.PrivateKey;

/**
 * Provides access to SAML Token.
 */
public interface TokenProvider {
   public static class AuthenticationTokenNotAvailable extends Topology.TopologyException {
      private static final long serialVersionUID = -7241424952567416689L;
      public AuthenticationTokenNotAvailable(URI url) {
         super(L10N.localize("tokenProvider.tokenUnavail", url));
      }
   }

   public static class AcquireTokenFailed extends Topology.TopologyException {
      private static final long serialVersionUID = -8667341029510876027L;

      public AcquireTokenFailed(URI url, Throwable cause) {
         this(L10N.localize("tokenProvider.acquireFailed", url), cause);
      }

      public AcquireTokenFailed(String message, Throwable cause) {
         super(message, cause);
      }
   }

   public static class TokenExists extends Topology.TopologyException {
      private static final long serialVersionUID = -1566643920555789484L;
      public TokenExists(URI url) {
         super(L10N.localize("tokenProvider.tokenExists", url));
      }
   }

   /**
    * Extends AcquireTokenFailed, so a handler for failed acquisition also receives bad-credential
    * errors; its message carries no URL.
    */
   public static class InvalidCredentialsException extends AcquireTokenFailed {
      private static final long serialVersionUID = -532589343408308674L;
      public InvalidCredentialsException(Throwable cause) {
         super(L10N.localize("tokenProvider.invalidCreds"), cause);
      }
   }

   boolean isTokenAvailable();

   SamlToken getToken() throws AuthenticationTokenNotAvailable;

   PrivateKey getPrivateKey();

   void login(String username, String password) throws TokenExists,
   AcquireTokenFailed;

   /**
    * Implementations that override neither this nor acquireBearerToken throw
    * UnsupportedOperationException, so callers must know that the provider supports these forms.
    */
   default void login(SamlToken suToken, SamlToken actAsToken) {
      throw new UnsupportedOperationException();
   }

   SamlToken acquireDelegatedToken(String delegatee) throws AuthenticationTokenNotAvailable,
   AcquireTokenFailed;

   default SamlToken acquireBearerToken() throws SsoException {
      throw new UnsupportedOperationException();
   }

   /**
    * Signs the calls of the stub with this provider's token and private key, for a service that
    * authenticates each call (the lookup service's registration directory); resolves with the
    * stub, or fails when no token is available.
    */
   default <T extends ManagedObject> Promise<T> createLoginStub(T stub) {
      return Promises.from(() -> {
         ClientUtils.setAuthenticationData((Stub) stub, getToken(), getPrivateKey());
         return stub;
      });
   }

}
