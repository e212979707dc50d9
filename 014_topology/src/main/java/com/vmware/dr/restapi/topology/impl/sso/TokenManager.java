/*
 * Obtains SAML tokens from security token services and keeps each one renewed until it is
 * released. Each service maps to one OperationWaiter in _tokenBySts, and that entry marks the
 * service as taken. A successful acquire schedules a RenewTask on the shared executor. The task
 * swaps in a new waiter only if the old one is still current, then schedules the next renewal.
 * Removing the entry through releaseToken, dispose or a failure ends that chain.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.TokenSpec.Builder;
import com.vmware.vim.sso.client.TokenSpec.Confirmation;
import com.vmware.vim.sso.client.TokenSpec.DelegationSpec;
import com.vmware.vim.sso.client.exception.SsoException;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenManager {

   /**
    * Builds a spec for a renewable token that can itself be delegated, valid for tokenLifetime
    * seconds.
    */
   public static TokenSpec createSpec(long tokenLifetime) {
      final Builder builder = new TokenSpec.Builder(tokenLifetime);
      builder.delegationSpec(new DelegationSpec(true));
      builder.renewable(true);
      return builder.createTokenSpec();
   }

   /**
    * Same as the one-argument form, but the issued token acts on behalf of actAsToken.
    */
   public static TokenSpec createSpec(long tokenLifetime, SamlToken actAsToken) {
      final Builder builder = new TokenSpec.Builder(tokenLifetime);
      builder.delegationSpec(new TokenSpec.DelegationSpec(actAsToken, true));
      builder.renewable(true);
      return builder.createTokenSpec();
   }

   /**
    * Copies only the lifetime and renewability of t; no delegation settings are carried over.
    */
   public static TokenSpec createSpecFromToken(SamlToken t) {
      final Builder builder = new TokenSpec.Builder(getTokenLifetimeSecs(t));
      return builder.renewable(t.isRenewable()).createTokenSpec();
   }

   /**
    * Time from start to expiry, truncated to whole seconds; a token valid from 08:00 to 16:00
    * gives 28800.
    */
   public static long getTokenLifetimeSecs(SamlToken t) {
      final Date startDate = t.getStartTime();
      final Date expirationDate = t.getExpirationTime();
      final long tokenLifetimeMillis = expirationDate.getTime()
            - startDate.getTime();
      return TimeUnit.MILLISECONDS.toSeconds(tokenLifetimeMillis);
   }

   // default token lifetime: 28,800 seconds (8 hours)
   private static final long DEFAULT_EXP_TIME = 28800;

   /**
    * Thrown when a service already has an entry in _tokenBySts, either an acquire still running or
    * a live token; failed entries are removed, so they never block a new request.
    */
   public static class TokenRequestExists extends RuntimeException {
      private static final long serialVersionUID = 4659085900698244169L;

      TokenRequestExists() {
         super(L10N.localize("tokenManager.requestExists"));
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(TokenManager.class);

   private static final ScheduledExecutorService EXEC = Utils
         .getScheduledExecutor();

   /**
    * At most one waiter per service; putIfAbsent claims the slot and RenewTask replaces it
    * atomically on each renewal.
    */
   private final ConcurrentMap<SecurityTokenService, OperationWaiter<SamlToken>> _tokenBySts = new ConcurrentHashMap<>();

   /**
    * One hour, used for both delegated and bearer tokens regardless of the instance's configured
    * lifetime.
    */
   private static final long DELEGATED_TOKEN_LIFETIME = 3600;

   /**
    * Exchanges token for a one-hour renewable token addressed to delegateTo, built with the
    * delegable flag false; null arguments or an empty delegateTo fail validation before any
    * service call.
    */
   public static SamlToken acquireDelegatedToken(SecurityTokenService sts,
         SamlToken token, String delegateTo) throws SsoException {
      Validate.notNull(sts, "sts");
      Validate.notNull(token, "token");
      Validate.notEmpty(delegateTo, "delegateTo");

      final Builder builder = new Builder(DELEGATED_TOKEN_LIFETIME)
            .renewable(true);
      builder.delegationSpec(new DelegationSpec(false, delegateTo));
      return sts.acquireTokenByToken(token, builder.createTokenSpec());
   }

   /**
    * Accepts only holder-of-key tokens, since Validate.isTrue throws IllegalArgumentException
    * otherwise; Confirmation.NONE makes the issued token a bearer token.
    */
   public static SamlToken acquireBearerToken(SecurityTokenService sts,
         SamlToken hokToken) throws SsoException {
      Validate.notNull(sts, "sts");
      Validate.notNull(hokToken, "token");
      Validate.isTrue(hokToken
            .getConfirmationType() == ConfirmationType.HOLDER_OF_KEY);

      final Builder builder = new Builder(DELEGATED_TOKEN_LIFETIME)
            .confirmation(Confirmation.NONE)
            .delegationSpec(new DelegationSpec(true))
            .renewable(true);

      return sts.acquireTokenByToken(hokToken, builder.createTokenSpec());
   }

   // renewer should be initialized with a time-period (in seconds)
   private final long _defaultExpireTime;
   /**
    * Seconds before expiry at which renewal fires; see scheduleRenewTaskFor.
    */
   private final long _minExpireTime;
   private static final long DEFAULT_MIN_EXP_TIME = 600; // 10 minutes
                                                         // (default threshold)

   /**
    * Constructor where the renewer should be initialized with a time-period (in
    * seconds). It will attempt to re-new the token 'minTimeBeforeRenew' seconds
    * before the given token is expected to expire.
    *
    * @param tokenExpireTime
    *           Specified token lifetime
    * @param minTimeBeforeRenew
    *           Renew trigger
    */
   public TokenManager(long tokenExpireTime,
      long minTimeBeforeRenew) {
      _defaultExpireTime = tokenExpireTime;
      _minExpireTime = minTimeBeforeRenew;
   }

   /**
    * With the defaults, a token issued for 28800 s is renewed about 28800 − 600 = 28200 s after
    * issue.
    */
   public TokenManager() {
      this(DEFAULT_EXP_TIME, DEFAULT_MIN_EXP_TIME);
   }

   public SamlToken acquireToken(SecurityTokenService sts, String user,
         String password) throws SsoException, TokenRequestExists {
      final OperationWaiter<SamlToken> waiter = new OperationWaiter<>();
      // The claim is atomic, so a second caller for the same service fails at once even while the
      // first request is still in progress.
      if (_tokenBySts.putIfAbsent(sts, waiter) != null) {
         throw new TokenRequestExists();
      }

      try {
         SamlToken token = sts.acquireToken(user, password,
               createSpec(_defaultExpireTime));
         // Renewal is tied to this waiter, so a later release or replace of the entry turns that
         // renewal into a no-op.
         scheduleRenewTaskFor(sts, waiter, token);
         waiter.setResult(token);

         return token;
      } catch (SsoException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      } catch (RuntimeException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      }
   }

   public SamlToken acquireTokenByCertificate(SecurityTokenService sts)
         throws SsoException, TokenRequestExists {
      final OperationWaiter<SamlToken> waiter = new OperationWaiter<>();
      if (_tokenBySts.putIfAbsent(sts, waiter) != null) {
         throw new TokenRequestExists();
      }

      try {
         SamlToken result = sts.acquireTokenByCertificate(
               createSpec(_defaultExpireTime));
         scheduleRenewTaskFor(sts, waiter, result);
         waiter.setResult(result);

         return result;
      } catch (SsoException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      } catch (RuntimeException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      }
   }

   public SamlToken acquireImpersonatingToken(SecurityTokenService sts,
         SamlToken suToken, SamlToken actAsToken)
            throws SsoException, TokenRequestExists {
      final OperationWaiter<SamlToken> waiter = new OperationWaiter<>();
      if (_tokenBySts.putIfAbsent(sts, waiter) != null) {
         throw new TokenRequestExists();
      }

      try {
         SamlToken token = sts.acquireTokenByToken(suToken,
               createSpec(_defaultExpireTime, actAsToken));
         // The token that is returned and scheduled for renewal is the renewed one, not the token
         // first issued.
         token = sts.renewToken(token, _defaultExpireTime);
         scheduleRenewTaskFor(sts, waiter, token);
         waiter.setResult(token);

         return token;
      } catch (SsoException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      } catch (RuntimeException e) {
         _tokenBySts.remove(sts);
         waiter.setError(e);
         throw e;
      }
   }

   /**
    * Throws a localized RuntimeException when there is no entry or the entry holds an error.
    */
   public SamlToken acquireDelegatedToken(SecurityTokenService sts,
         String delegateTo) throws SsoException {
      final SamlToken token = getCurrentTokenFor(sts);
      if (token == null) {
         throw new RuntimeException(L10N.localize("tokenManager.noTokenAvailable"));
      }
      return acquireDelegatedToken(sts, token, delegateTo);
   }

   /**
    * No call is made to the service; the pending RenewTask finds its waiter gone and stops the
    * renewal chain.
    */
   public void releaseToken(SecurityTokenService sts) {
      _tokenBySts.remove(sts);
   }

   public SamlToken getCurrentTokenFor(SecurityTokenService sts) {
      OperationWaiter<SamlToken> waiter = _tokenBySts.get(sts);
      // A waiter holding an error is treated as no token, so null is returned.
      if (waiter != null && waiter.getError() == null) {
         return waiter.get();
      }
      return null;
   }

   public void dispose() {
      _tokenBySts.clear();
   }

   private void scheduleRenewTaskFor(SecurityTokenService sts,
         OperationWaiter<SamlToken> currentWaiter, SamlToken currentToken) {
      Date exp = currentToken.getExpirationTime();
      // Measured from now, not from the token start, so a token that has partly run out is renewed
      // on time.
      long lifetimeMillis = exp.getTime() - System.currentTimeMillis();
      long lifetimeSecs = TimeUnit.MILLISECONDS.toSeconds(lifetimeMillis);
      // Example: 28800 s left with _minExpireTime 600 gives 28200 s; with 300 s left, or an
      // already expired token, it clamps to 0 and the task runs at once.
      long interval = Math.max(0, lifetimeSecs - _minExpireTime);

      EXEC.schedule(
            new RenewTask(sts, currentWaiter, currentToken),
            interval,
            TimeUnit.SECONDS);
   }

   /**
    * The service is held only weakly, so a pending task does not keep it reachable; if it has been
    * collected, the task does nothing.
    */
   private class RenewTask implements Runnable {
      private final WeakReference<SecurityTokenService> _stsRef;
      private final OperationWaiter<SamlToken> _prevWaiter;
      private final SamlToken _prevToken;

      RenewTask(SecurityTokenService sts, OperationWaiter<SamlToken> prevWaiter,
            SamlToken prevToken) {
         _stsRef = new WeakReference<>(sts);
         _prevWaiter = prevWaiter;
         _prevToken = prevToken;
      }

      @Override
      public void run() {
         SecurityTokenService sts = _stsRef.get();
         if (sts == null) {
            return;
         }

         OperationWaiter<SamlToken> newWaiter = new OperationWaiter<>();
         // Succeeds only if the map still holds exactly the waiter this task was scheduled with;
         // after a release, dispose or new acquire, the task quietly ends.
         if (_tokenBySts.replace(sts, _prevWaiter, newWaiter)) {
            try {
               SamlToken newToken = sts.renewToken(_prevToken,
                     getTokenLifetimeSecs(_prevToken));
               scheduleRenewTaskFor(sts, newWaiter, newToken);
               newWaiter.setResult(newToken);
            } catch (Exception e) {
               LOGGER.warn("Failed to renew token", e);
               _tokenBySts.remove(sts, newWaiter);
               newWaiter.setError(e);
            }
         }
      }
   }
}
