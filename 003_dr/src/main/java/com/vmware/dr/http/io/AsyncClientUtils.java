/*
 * Builds Apache HttpAsyncClient instances that accept an HTTPS server by its certificate
 * thumbprint. createClient checks the thumbprint and turns any failure into an unchecked
 * exception. Each client combines a pooling connection manager, whose TLS context trusts through a
 * ThumbprintTrustManager, with a default request config. Timeouts come from two sources: the
 * reactor and connect timeouts come from Config, and the request socket timeout comes from the
 * caller.
 */
package com.vmware.dr.http.io;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.utils.CertificateUtils;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.Validate;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.impl.nio.reactor.DefaultConnectingIOReactor;
import org.apache.http.impl.nio.reactor.IOReactorConfig;
import org.apache.http.nio.conn.NoopIOSessionStrategy;
import org.apache.http.nio.conn.SchemeIOSessionStrategy;
import org.apache.http.nio.conn.ssl.SSLIOSessionStrategy;
import org.apache.http.nio.reactor.ConnectingIOReactor;
import org.apache.http.nio.reactor.IOReactorException;

/**
 * Uses ssl thumbprint security.
 */
public class AsyncClientUtils {

   /**
    * @param thumbprint
    *           expected server certificate thumbprint
    * @param socketTimeout
    *           socket timeout in milliseconds
    */
   private static CloseableHttpAsyncClient createClientInt(final String thumbprint,
         final int socketTimeout) throws IOException, GeneralSecurityException {

      return HttpAsyncClients.custom()
            .setConnectionManager(createConnectionManager(thumbprint))
            .setDefaultRequestConfig(createRequestConfig(socketTimeout))
            .build();
   }

   private static PoolingNHttpClientConnectionManager createConnectionManager(String thumbprint) throws IOException, GeneralSecurityException {

      KeyStore ks = CertificateUtils.createTrustStore();
      // Server certificates are checked against the trust store from CertificateUtils, together
      // with a verifier built from the expected thumbprint.
      ThumbprintTrustManager trustManager = new ThumbprintTrustManager(ks, ClientUtils.createVerifier(thumbprint));
      TrustManager[] trustAllCerts = new TrustManager[] {trustManager};
      SSLContext ctx = SSLContext.getInstance("TLS");
      // No key managers are given, so the client presents no certificate of its own; the null
      // SecureRandom leaves the default source in place.
      ctx.init(null, trustAllCerts, null);

      ConnectingIOReactor ioReactor = createIOReactor();

      Registry<SchemeIOSessionStrategy> schemeRegistry = createSchemeRegistry(ctx, trustManager);

      return new PoolingNHttpClientConnectionManager(ioReactor, schemeRegistry);
   }

   private static ConnectingIOReactor createIOReactor() throws IOReactorException {
      Config config = Config.get();
      // Reactor-level socket and connect timeouts come from Config and are narrowed to int
      // milliseconds, independent of the socketTimeout passed to createClient.
      IOReactorConfig ioReactorConfig =
            IOReactorConfig
            .custom()
            .setSoTimeout((int) config.getSocketTimeout())
            .setConnectTimeout((int) config.getConnectTimeout())
            .build();
      return new DefaultConnectingIOReactor(ioReactorConfig);
   }

   private static Registry<SchemeIOSessionStrategy> createSchemeRegistry(SSLContext sslContext, ThumbprintTrustManager trustManager) {
      // Plain http connections get no TLS layer; https connections use the thumbprint-checking
      // context and the trust manager's own host name verifier.
      return RegistryBuilder.<SchemeIOSessionStrategy> create()
            .register("http", NoopIOSessionStrategy.INSTANCE)
            .register("https", new SSLIOSessionStrategy(sslContext, trustManager.new HostnameVerifier()))
            .build();
   }

   private static RequestConfig createRequestConfig(final int socketTimeout) {
      Config config = Config.get();
      // Expect-continue is off, so a request body is sent without waiting for a 100 Continue
      // reply; only the socket timeout is the caller's value.
      return RequestConfig
            .custom()
            .setExpectContinueEnabled(false)
            .setSocketTimeout(socketTimeout)
            .setConnectTimeout((int) config.getConnectTimeout())
            .setCookieSpec(CookieSpecs.STANDARD)
            .build();
   }

   /**
    * Creates an asynchronous client that verifies the server by its certificate thumbprint.
    *
    * @param thumbprint
    *           expected server certificate thumbprint, must not be empty
    * @param socketTimeout
    *           socket timeout in milliseconds
    */
   public static CloseableHttpAsyncClient createClient(String thumbprint, int socketTimeout) {

      // A null or empty thumbprint fails with IllegalArgumentException before any client is built.
      Validate.notEmpty(thumbprint);

      try {
         return createClientInt(thumbprint, socketTimeout);
      } catch (Exception e) {
         // Checked I/O and security exceptions are rethrown unchecked, so callers need no throws
         // clause.
         throw Exceptions.getRuntimeException(e);
      }
   }

}
