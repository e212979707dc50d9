/*
 * Replacement of the vendor library's ThumbprintTrustManager, written from this project's callers:
 * accepts a server certificate whose thumbprint the verifier matches, or whose chain the trust
 * store trusts, and tells the verifier of each accepted handshake.
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifierExt;
import com.vmware.vim.vmomi.core.exception.CertificateValidationException;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

public class ThumbprintTrustManager implements X509TrustManager {
   /**
    * Checks a server's host name, except for a certificate this trust manager accepted by its
    * thumbprint, which stands for the server whatever name it is reached by.
    */
   public class HostnameVerifier implements javax.net.ssl.HostnameVerifier {
      private final DefaultHostnameVerifier _default = new DefaultHostnameVerifier();

      @Override
      public boolean verify(String host, SSLSession session) {
         try {
            Certificate[] peer = session.getPeerCertificates();
            if (peer.length > 0 && peer[0] instanceof X509Certificate
                  && _acceptedByThumbprint.contains(
                        SslUtil.computeCertificateThumbprint((X509Certificate) peer[0],
                              _digestAlgorithm))) {
               return true;
            }
         } catch (SSLPeerUnverifiedException | GeneralSecurityException e) {
            return false;
         }
         return _default.verify(host, session);
      }
   }

   private static final String DEFAULT_DIGEST_ALGORITHM = "SHA-1";

   private final KeyStore _trustStore;
   private final ThumbprintVerifier _verifier;
   private final String _digestAlgorithm;
   private final Set<String> _acceptedByThumbprint = ConcurrentHashMap.newKeySet();

   public ThumbprintTrustManager(KeyStore trustStore, ThumbprintVerifier verifier) {
      this(trustStore, verifier, verifier instanceof ThumbprintVerifierExt
            ? ((ThumbprintVerifierExt) verifier).getDigestAlgorithm()
            : DEFAULT_DIGEST_ALGORITHM);
   }

   public ThumbprintTrustManager(KeyStore trustStore, ThumbprintVerifier verifier,
         String digestAlgorithm) {
      _trustStore = trustStore;
      _verifier = verifier;
      _digestAlgorithm = digestAlgorithm;
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      if (chain == null || chain.length == 0) {
         throw new CertificateException("No server certificate");
      }
      String thumbprint;
      try {
         thumbprint = SslUtil.computeCertificateThumbprint(chain[0], _digestAlgorithm);
      } catch (GeneralSecurityException e) {
         throw new CertificateException(e);
      }
      ThumbprintVerifier.Result result =
            _verifier == null ? ThumbprintVerifier.Result.UNKNOWN : _verifier.verify(thumbprint);
      boolean trustedChain = isTrustedChain(chain, authType);
      boolean verified = result == ThumbprintVerifier.Result.MATCH || trustedChain;
      if (_verifier != null) {
         try {
            _verifier.onSuccess(chain, thumbprint, result, trustedChain, verified);
         } catch (SSLException e) {
            throw new CertificateException(e.getMessage(), e);
         }
      }
      if (!verified) {
         throw new CertificateValidationException(
               "Server certificate with thumbprint " + thumbprint + " is not trusted", chain,
               thumbprint);
      }
      if (result == ThumbprintVerifier.Result.MATCH) {
         _acceptedByThumbprint.add(thumbprint);
      }
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType)
         throws CertificateException {
      throw new CertificateException("Client certificates are not checked here");
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }

   private boolean isTrustedChain(X509Certificate[] chain, String authType) {
      if (_trustStore == null) {
         return false;
      }
      try {
         TrustManagerFactory factory =
               TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init(_trustStore);
         for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
               ((X509TrustManager) tm).checkServerTrusted(chain, authType);
               return true;
            }
         }
      } catch (GeneralSecurityException | RuntimeException e) {
         // An empty trust store trusts no chain (the PKIX trust manager refuses it unchecked).
         return false;
      }
      return false;
   }
}
