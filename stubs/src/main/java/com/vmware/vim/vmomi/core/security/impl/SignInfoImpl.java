/*
 * Replacement of the vendor library's SignInfoImpl, written from this project's callers: the
 * private key and SAML token a login request is signed with.
 */
package com.vmware.vim.vmomi.core.security.impl;

import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;

public class SignInfoImpl {
   private final PrivateKey _privateKey;
   private final SamlToken _token;

   public SignInfoImpl(PrivateKey privateKey, SamlToken token) {
      _privateKey = privateKey;
      _token = token;
   }

   public PrivateKey getPrivateKey() {
      return _privateKey;
   }

   public SamlToken getToken() {
      return _token;
   }
}
