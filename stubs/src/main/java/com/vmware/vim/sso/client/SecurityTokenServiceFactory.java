/*
 * Replacement of the vendor library's factory of security token service clients, written from
 * this project's caller (the topology's FederationStsProxy): a client of the STS at a URL, whose
 * holder-of-key tokens are bound to the given certificate. Here each call goes to the stand-in
 * server registered for the URL's host and port (com.vmware.vim.vmomi.client.impl.StandInRegistry):
 * the stand-in resolves the reference of type "SecurityTokenService" whose value is the SHA-256
 * thumbprint of the holder certificate to a SecurityTokenService acting for that holder. With no
 * stand-in there, or none for that reference, a call fails as an unreachable STS fails.
 */
package com.vmware.vim.sso.client;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.exception.ServerCommunicationException;
import com.vmware.vim.sso.client.exception.SsoException;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;
import com.vmware.vim.vmomi.client.impl.StandInServer;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

public final class SecurityTokenServiceFactory {
   /** The type of the reference a stand-in STS answers for. */
   public static final String STS_TYPE = "SecurityTokenService";

   private interface Call {
      SamlToken run(SecurityTokenService sts) throws SsoException;
   }

   private SecurityTokenServiceFactory() {
   }

   public static SecurityTokenService create(URI stsUrl, X509Certificate holderCertificate) {
      if (stsUrl == null) {
         throw new IllegalArgumentException("stsUrl");
      }
      if (holderCertificate == null) {
         throw new IllegalArgumentException("holderCertificate");
      }
      final ManagedObjectReference ref;
      try {
         ref = new ManagedObjectReference(STS_TYPE,
               SslUtil.computeCertificateThumbprint(holderCertificate, "SHA-256"));
      } catch (GeneralSecurityException e) {
         throw new IllegalArgumentException("holderCertificate", e);
      }
      return new SecurityTokenService() {
         @Override
         public SamlToken acquireToken(String user, String password, TokenSpec spec)
               throws SsoException {
            return call(sts -> sts.acquireToken(user, password, spec));
         }

         @Override
         public SamlToken acquireTokenByCertificate(TokenSpec spec) throws SsoException {
            return call(sts -> sts.acquireTokenByCertificate(spec));
         }

         @Override
         public SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec) throws SsoException {
            return call(sts -> sts.acquireTokenByToken(token, spec));
         }

         @Override
         public SamlToken renewToken(SamlToken token, long lifetime) throws SsoException {
            return call(sts -> sts.renewToken(token, lifetime));
         }

         private SamlToken call(Call call) throws SsoException {
            final StandInServer server = StandInRegistry.lookup(stsUrl);
            final Object target = server == null ? null : server.getManagedObject(ref);
            if (!(target instanceof SecurityTokenService)) {
               throw new ServerCommunicationException("Connection to '" + stsUrl + "' refused.");
            }
            return call.run((SecurityTokenService) target);
         }

         @Override
         public String toString() {
            return "SecurityTokenService at " + stsUrl;
         }
      };
   }
}
