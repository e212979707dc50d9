/*
 * A security token service spread over the SSO services of one federation. Each request takes a
 * rotation from the provider's current RotationManager and asks the STS of the current SSO; when
 * that STS cannot be reached it moves to the next SSO, until one answers or all were tried. Other
 * failures, such as refused credentials, end the request at once. Holder-of-key tokens are bound
 * to the certificate given at creation, by default this instance's solution-user certificate.
 * Clients are kept per STS URL until dispose.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.ui.tools.utilities.RotationManager;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceFactory;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.exception.ServerCommunicationException;
import com.vmware.vim.sso.client.exception.SsoException;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FederationStsProxy implements DrSecurityTokenService {
   private static final Logger LOGGER = LoggerFactory.getLogger(FederationStsProxy.class);
   private static final URI UNKNOWN_URL = URI.create("unknown");

   private interface StsCall {
      SamlToken call(SecurityTokenService sts) throws SsoException;
   }

   private final LsppRotationManagerProvider _provider;
   private final X509Certificate _certificate;
   private final PrivateKey _privateKey;
   private final ConcurrentMap<URI, SecurityTokenService> _clients = new ConcurrentHashMap<>();
   private volatile boolean _disposed = false;

   /**
    * A proxy whose tokens are bound to this instance's solution-user certificate.
    */
   public static DrSecurityTokenService create(LsppRotationManagerProvider provider) {
      return create(provider, SsoUtils.CERT, SsoUtils.KEY_PAIR.getPrivate());
   }

   public static DrSecurityTokenService create(LsppRotationManagerProvider provider,
         X509Certificate certificate, PrivateKey privateKey) {
      return new FederationStsProxy(provider, certificate, privateKey);
   }

   private FederationStsProxy(LsppRotationManagerProvider provider, X509Certificate certificate,
         PrivateKey privateKey) {
      Validate.notNull(provider, "provider");
      Validate.notNull(certificate, "certificate");
      Validate.notNull(privateKey, "privateKey");
      _provider = provider;
      _certificate = certificate;
      _privateKey = privateKey;
   }

   @Override
   public SamlToken acquireToken(String user, String password, TokenSpec spec) throws SsoException {
      return execute(sts -> sts.acquireToken(user, password, spec));
   }

   @Override
   public SamlToken acquireTokenByCertificate(TokenSpec spec) throws SsoException {
      return execute(sts -> sts.acquireTokenByCertificate(spec));
   }

   @Override
   public SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec) throws SsoException {
      return execute(sts -> sts.acquireTokenByToken(token, spec));
   }

   @Override
   public SamlToken renewToken(SamlToken token, long lifetime) throws SsoException {
      return execute(sts -> sts.renewToken(token, lifetime));
   }

   /**
    * The STS URL of the SSO a request would try first, or "unknown" while no SSO is known.
    */
   @Override
   public URI getUrl() {
      try {
         return SsoUtils.getStsEndpoint(_provider.getManager().create().getCurrent()).url;
      } catch (RuntimeException exc) {
         return UNKNOWN_URL;
      }
   }

   @Override
   public PrivateKey getPrivateKey() {
      return _privateKey;
   }

   @Override
   public void dispose() {
      _disposed = true;
      _clients.clear();
   }

   @Override
   public String toString() {
      return "FederationStsProxy at " + getUrl();
   }

   private SamlToken execute(StsCall call) throws SsoException {
      if (_disposed) {
         throw new IllegalStateException(this + " is disposed.");
      }
      final RotationManager<LsppService> manager;
      try {
         manager = _provider.getManager();
      } catch (RuntimeException exc) {
         throw new ServerCommunicationException("No SSO service known.", exc);
      }
      if (manager == null) {
         throw new ServerCommunicationException("No SSO service known.");
      }
      final RotationManager.Rotation<LsppService> rotation = manager.create();
      while (true) {
         final URI stsUrl = SsoUtils.getStsEndpoint(rotation.getCurrent()).url;
         try {
            return call.call(getClient(stsUrl));
         } catch (ServerCommunicationException exc) {
            if (!RotationManager.shift(rotation, 1)) {
               throw exc;
            }
            LOGGER.warn("STS at '{}' unreachable, trying the next SSO.", stsUrl, exc);
         }
      }
   }

   private SecurityTokenService getClient(URI stsUrl) {
      return _clients.computeIfAbsent(stsUrl,
            url -> SecurityTokenServiceFactory.create(url, _certificate));
   }
}
