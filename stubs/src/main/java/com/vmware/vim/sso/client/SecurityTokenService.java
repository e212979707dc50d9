/*
 * Replacement of the vendor library's SecurityTokenService, written from this project's callers:
 * the client of an SSO token service, which issues and renews SAML tokens.
 */
package com.vmware.vim.sso.client;

import com.vmware.vim.sso.client.exception.SsoException;

public interface SecurityTokenService {
   /** A token for the user with that password. */
   SamlToken acquireToken(String user, String password, TokenSpec spec) throws SsoException;

   /** A token for the holder of the client's certificate (a solution user). */
   SamlToken acquireTokenByCertificate(TokenSpec spec) throws SsoException;

   /** A token exchanged for one issued before. */
   SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec) throws SsoException;

   /** The token renewed to live that many seconds more. */
   SamlToken renewToken(SamlToken token, long lifetime) throws SsoException;
}
