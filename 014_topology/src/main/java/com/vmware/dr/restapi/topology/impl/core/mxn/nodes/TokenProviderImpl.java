/*
 * Supplies SAML tokens for one security token service at a time; the SsoFacade token manager holds
 * the tokens, keyed by that STS. setSts installs or swaps the STS, the login methods acquire a
 * token for it, and the getters read the current token back. A missing STS or token is reported as
 * AuthenticationTokenNotAvailable or IllegalStateException. dispose is one-way: it releases and
 * disposes the STS, and after it every method except getSts throws.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.sso.DrSecurityTokenService;
import com.vmware.dr.restapi.topology.impl.sso.SsoFacade;
import com.vmware.dr.restapi.topology.impl.sso.TokenManager;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.utilities.Disposable;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.exception.AuthenticationFailedException;
import com.vmware.vim.sso.client.exception.SsoException;

import java.net.URI;
import java.security.PrivateKey;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenProviderImpl implements TokenProvider, Disposable {

   private static final Logger                       LOGGER    = LoggerFactory.getLogger(TokenProviderImpl.class);

   /**
    * The current STS: null until setSts is first called, and null again after dispose.
    */
   private final AtomicReference<DrSecurityTokenService> _stsRef   = new AtomicReference<>(null);
   private final AtomicBoolean _disposed = new AtomicBoolean(false);
   
   @Override
   public boolean isTokenAvailable() {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      return sts != null && SsoFacade.getTokenManager().getCurrentTokenFor(sts) != null;
   }

   @Override
   public SamlToken getToken() throws AuthenticationTokenNotAvailable {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         // With no STS there is no URL to report, so the exception carries the URI "unknown".
         throw new AuthenticationTokenNotAvailable(URI.create("unknown"));
      }
      SamlToken result = SsoFacade.getTokenManager().getCurrentTokenFor(sts);
      if (result == null) {
         throw new AuthenticationTokenNotAvailable(sts.getUrl());
      }
      return result;
   }
   
   @Override
   public PrivateKey getPrivateKey() {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         throw new IllegalStateException("sts");
      }
      return sts.getPrivateKey();
   }

   @Override
   public void login(String username, String password) throws TokenExists, AcquireTokenFailed {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         throw new IllegalStateException("sts");
      }
      try {
         SsoFacade.getTokenManager().acquireToken(sts, username, password);
         // dispose may run while acquireToken blocks, so the token just acquired is released and
         // does not outlive the provider. The RuntimeException thrown here is caught below and
         // surfaces as AcquireTokenFailed.
         if (_disposed.get()) {
            //Complete operation and release if provider is disposed
            SsoFacade.getTokenManager().releaseToken(sts);
            throw new RuntimeException(this.toString() + " is disposed.");
         }
      } catch (Exception e) {
         LOGGER.warn("Failed to acquire token by credentials", e);
         // Bad credentials become InvalidCredentialsException; every other failure, including the
         // disposal case, becomes AcquireTokenFailed with the STS URL.
         if (e instanceof AuthenticationFailedException) {
            throw new InvalidCredentialsException(e);
         }
         throw new AcquireTokenFailed(sts.getUrl(), e);
      }   
   }

   @Override
   public void login(SamlToken suToken, SamlToken actAsToken) {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         throw new IllegalStateException("sts");
      }
      try {
         SsoFacade.getTokenManager().acquireImpersonatingToken(sts, suToken, actAsToken);
         if (_disposed.get()) {
            //Complete operation and release if provider is disposed
            SsoFacade.getTokenManager().releaseToken(sts);
            throw new RuntimeException(this.toString() + " is disposed.");
         }
      } catch (Exception e) {
         LOGGER.warn("Failed to acquire impersonating token", e);
         if (e instanceof AuthenticationFailedException) {
            throw new InvalidCredentialsException(e);
         }
         throw new AcquireTokenFailed(sts.getUrl(), e);
      }
   }

   @Override
   public SamlToken acquireDelegatedToken(String delegateTo) throws AuthenticationTokenNotAvailable, AcquireTokenFailed {
      // getToken also checks disposal, and it throws AuthenticationTokenNotAvailable when no token
      // has been acquired, so delegation is never tried without one.
      getToken(); // just to check that we have token, it may internally propagate the exception
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         throw new IllegalStateException("sts");
      }
      try {
         return SsoFacade.getTokenManager().acquireDelegatedToken(sts, delegateTo);
      } catch (Exception e) {
         LOGGER.warn("Failed to acquire delegated token", e);
         throw new AcquireTokenFailed(sts.getUrl(), e);
      }
   }

   @Override
   public SamlToken acquireBearerToken() throws SsoException {
      checkIfDisposed();
      DrSecurityTokenService sts = _stsRef.get();
      if (sts == null) {
         throw new AuthenticationTokenNotAvailable(URI.create("unknown"));
      }
      // The bearer token is derived from the current token, so a login must have succeeded first.
      return TokenManager.acquireBearerToken(sts, getToken());
   }
   
   public void setSts(DrSecurityTokenService sts) {
      Validate.notNull(sts, "sts");
      checkIfDisposed();
      // Make sure that provider is not replacing disposed provider if by chance
      // we've passed checkIfDisposed() check above but not passed sts assignment
      DrSecurityTokenService prev = _stsRef.getAndSet(sts);
      if (prev != null) {
         disposeSts(prev);
      }
      // Checking again after the swap covers a dispose that ran between the first check and the
      // swap: the new STS is disposed, and the check below throws.
      if (_disposed.get()) {
         disposeSts(sts);
         //Throws exception 
         checkIfDisposed();
      }
   }
   
   /**
    * Does not check disposal; it returns null once dispose has run.
    */
   public DrSecurityTokenService getSts() {
      return _stsRef.get();
   }
   
   @Override
   public void dispose() {
      // getAndSet makes dispose idempotent, so only the first call clears and releases the STS.
      if (_disposed.getAndSet(true)) {
         return;
      }
      DrSecurityTokenService sts = _stsRef.getAndSet(null);
      if (sts != null) {
         disposeSts(sts);
      }
   }
   
   private void checkIfDisposed() {
      if (_disposed.get()) {
         throw new RuntimeException(this.toString() + " is disposed.");
      }
   }
   
   private void disposeSts(DrSecurityTokenService sts) {
      try {
         SsoFacade.getTokenManager().releaseToken(sts);
      } catch (Exception exc) {
         LOGGER.warn("Failed to dispose '{}'", sts, exc);
      } finally {
         // finally disposes the STS even when releasing its token fails; that failure is only
         // logged.
         sts.dispose();
      }
   }
}
