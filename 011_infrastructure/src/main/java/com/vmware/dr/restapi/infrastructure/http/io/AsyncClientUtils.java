/*
 * Builds Apache HttpAsyncClient instances whose TLS connections are checked by a
 * ThumbprintTrustManager. Both entry points end in a pooling connection manager made the same way:
 * a trust manager, then a TLSv1.2 SSLContext, then an IO reactor with Config timeouts, then a
 * scheme registry with plain http and an SSL https strategy. The https strategy uses that trust
 * manager's hostname verifier. Checked exceptions are turned into runtime exceptions only at the
 * entry methods. Every call creates a new reactor and pool, so the caller owns the client and must
 * start and close it.
 */
package com.vmware.dr.restapi.infrastructure.http.io;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.Validate;
import org.apache.http.HttpHost;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.impl.nio.reactor.DefaultConnectingIOReactor;
import org.apache.http.impl.nio.reactor.IOReactorConfig;
import org.apache.http.nio.conn.NHttpClientConnectionManager;
import org.apache.http.nio.conn.NoopIOSessionStrategy;
import org.apache.http.nio.conn.SchemeIOSessionStrategy;
import org.apache.http.nio.conn.ssl.SSLIOSessionStrategy;
import org.apache.http.nio.reactor.ConnectingIOReactor;
import org.apache.http.nio.reactor.IOReactorException;

/**
* Asynchronous http client creation utils
*
*/
public class AsyncClientUtils {
   /**
    * Keystore variant. Trust comes from the given store and verifier, and the request settings
    * take every timeout from Config.
    */
   private static CloseableHttpAsyncClient createClientInt(
      final KeyStore sslStore, final ThumbprintVerifier verifier)
         throws IOException, GeneralSecurityException {
      return createClientInt(createConnectionManager(sslStore, verifier));
   }

   /**
    * The caller's socket timeout applies only to the request config. The IO reactor below still
    * takes its SO timeout from Config.getSocketTimeout.
    */
   private static CloseableHttpAsyncClient createClientInt(final String thumbprint,
                                                      final int socketTimeout)
         throws IOException, GeneralSecurityException {
      return HttpAsyncClients.custom()
             .setConnectionManager(createConnectionManager(thumbprint))
             .setDefaultRequestConfig(createRequestConfig(socketTimeout))
             .build();
   }

   private static CloseableHttpAsyncClient createClientInt(final NHttpClientConnectionManager connectionManager) {
      return HttpAsyncClients.custom()
              .setConnectionManager(connectionManager)
              .setDefaultRequestConfig(createRequestConfig(null))
              .build();
   }


   private static PoolingNHttpClientConnectionManager createConnectionManager(
         final KeyStore sslStore, final ThumbprintVerifier verifier)
               throws IOException, GeneralSecurityException {
      ThumbprintTrustManager trustManager = new ThumbprintTrustManager(sslStore, verifier);
      return createConnectionManager(trustManager);
   }

   /**
    * Config timeouts are longs cast to int. Values above Integer.MAX_VALUE wrap instead of
    * failing.
    */
   private static ConnectingIOReactor createIOReactor() throws IOReactorException {
      Config config = Config.get();
      final IOReactorConfig ioReactorConfig = IOReactorConfig.custom()
              .setSoTimeout((int) config.getSocketTimeout())
              .setConnectTimeout((int) config.getConnectTimeout())
              .build();
      return new DefaultConnectingIOReactor(ioReactorConfig);
   }

   /**
    * The one trust manager serves twice: as the only TrustManager in the SSLContext, and as the
    * source of the https hostname verifier.
    */
   private static PoolingNHttpClientConnectionManager createConnectionManager(ThumbprintTrustManager trustManager)
           throws IOException, GeneralSecurityException {
      final TrustManager[] trustAllCerts = new TrustManager[] {trustManager};
      // Throws NoSuchAlgorithmException, a GeneralSecurityException, if the runtime has no TLSv1.2
      // provider.
      final SSLContext ctx = SSLContext.getInstance("TLSv1.2");
      // Null key managers mean no client certificate is offered. A null SecureRandom makes JSSE
      // use its default source.
      ctx.init(null, trustAllCerts, null);
      ConnectingIOReactor ioReactor = createIOReactor();
      Registry<SchemeIOSessionStrategy> schemeRegistry = createSchemeRegistry(ctx, trustManager);
      return new PoolingNHttpClientConnectionManager(ioReactor, schemeRegistry);
   }

   /**
    * Same assembly as the trust-manager overload, but the trust store comes from CertificateUtils
    * and the verifier is built from the thumbprint string.
    */
   private static PoolingNHttpClientConnectionManager createConnectionManager(final String thumbprint)
         throws IOException, GeneralSecurityException {
      final KeyStore keyStore = CertificateUtils.createTrustStore();
      final ThumbprintTrustManager trustManager =
            new ThumbprintTrustManager(keyStore, ClientUtils.createVerifier(thumbprint));
      final TrustManager[] trustAllCerts = new TrustManager[] {trustManager};
      final SSLContext ctx = SSLContext.getInstance("TLSv1.2");
      ctx.init(null, trustAllCerts, null);
      ConnectingIOReactor ioReactor = createIOReactor();
      Registry<SchemeIOSessionStrategy> schemeRegistry = createSchemeRegistry(ctx, trustManager);
      return new PoolingNHttpClientConnectionManager(ioReactor, schemeRegistry);
   }

   /**
    * Only "http" and "https" are registered, so a request with any other scheme has no session
    * strategy.
    */
   private static Registry<SchemeIOSessionStrategy> createSchemeRegistry(SSLContext sslContext, ThumbprintTrustManager trustManager)
   {
      RegistryBuilder<SchemeIOSessionStrategy> builder = RegistryBuilder.create();
      builder.register("http", NoopIOSessionStrategy.INSTANCE);
      // An inner-class instance bound to this trust manager, so host checks see the same trust
      // state as the certificate checks.
      builder.register("https", new SSLIOSessionStrategy(sslContext, trustManager.new HostnameVerifier()));
      return builder.build();
   }

   /**
    * The proxy's host, port and scheme are copied into an HttpHost. A null proxy leaves requests
    * direct. Expect-continue is off, so a request body is sent without waiting for a 100 response.
    */
   public static RequestConfig createRequestConfig(final URI proxy) {
      HttpHost proxyHost = null;
      if (proxy != null) {
         proxyHost = new HttpHost(proxy.getHost(), proxy.getPort(), proxy.getScheme());
      }

      Config config = Config.get();
      return RequestConfig.custom()
              .setExpectContinueEnabled(false)
              .setSocketTimeout((int) config.getSocketTimeout())
              .setConnectTimeout((int) config.getConnectTimeout())
              .setCookieSpec(CookieSpecs.STANDARD)
              .setProxy(proxyHost)
              .build();
   }

   /**
    * Like the public overload, but with the caller's socket timeout and never a proxy. The connect
    * timeout still comes from Config.
    */
   private static RequestConfig createRequestConfig(final int socketTimeout) {
      return RequestConfig.custom().setExpectContinueEnabled(false)
              .setSocketTimeout(socketTimeout)
              .setConnectTimeout((int) Config.get().getConnectTimeout())
              .setCookieSpec(CookieSpecs.STANDARD)
              .build();
   }

   static CloseableHttpAsyncClient createClient(
         final KeyStore sslStore, final ThumbprintVerifier verifier) {
      try {
         return createClientInt(sslStore, verifier);
      } catch (Exception e) {
         // Any failure, including IOException or GeneralSecurityException from building the SSL
         // context or reactor, reaches callers unchecked.
         throw Exceptions.getRuntimeException(e);
      }
   }

   /**
    * Keystore variant with the caller's socket timeout in the request config.
    */
   static CloseableHttpAsyncClient createClient(
         final KeyStore sslStore, final ThumbprintVerifier verifier, final int socketTimeout) {
      try {
         return HttpAsyncClients.custom()
                .setConnectionManager(createConnectionManager(sslStore, verifier))
                .setDefaultRequestConfig(createRequestConfig(socketTimeout))
                .build();
      } catch (Exception e) {
         throw Exceptions.getRuntimeException(e);
      }
   }

   public static CloseableHttpAsyncClient createClient(final String thumbprint, final int socketTimeout) {
      // Rejects a null or empty thumbprint with IllegalArgumentException before any reactor or
      // pool is created.
      Validate.notEmpty(thumbprint);

      try {
         return createClientInt(thumbprint, socketTimeout);
      } catch (Exception e) {
         throw Exceptions.getRuntimeException(e);
      }
   }
}
