/*
 * Wraps one Apache async HTTP client whose TLS checks run through a shared DynamicVerifier, which
 * addThumbprint feeds at run time. The constructor builds and starts the client, getHttpClient
 * starts it again whenever it is not running, and dispose closes it. Timeouts come from Config and
 * fall back to 30-second defaults when a configured value does not fit in an int.
 */
package com.vmware.dr.utils;

import com.vmware.dr.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.ssl.DynamicVerifier;
import com.vmware.dr.ui.tools.utilities.Disposable;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.nio.client.HttpAsyncClient;
import org.apache.http.nio.conn.ssl.SSLIOSessionStrategy;

public class DrHttpAsyncClient implements Disposable {

      private static final Log LOGGER = LogFactory.getLog(DrHttpAsyncClient.class);
      private static final int SOCKET_TIMEOUT = 30000;
      private static final int CONNECTION_TIMEOUT = 30000;
      private static final String PROT_TLS12 = "TLSv1.2";
      private static final String ALG_SHA_256 = "SHA-256";

      /**
       * This same instance is passed to the trust manager, so addThumbprint updates the object
       * that the trust manager holds.
       */
      private final DynamicVerifier _dynamicVerifier;
      private final CloseableHttpAsyncClient _httpClient;

      public DrHttpAsyncClient() throws CertificateException, NoSuchAlgorithmException, KeyStoreException,
            KeyManagementException, IOException {

         _dynamicVerifier = new DynamicVerifier();
         _httpClient = buildHttpClient(_dynamicVerifier);
         LOGGER.debug("Starting http client.");
         _httpClient.start();
      }
      @Override
      public void dispose() {
         LOGGER.debug("Closing http client.");
         try {
            _httpClient.close();
         } catch (IOException e) {
            LOGGER.error("Unable to close http client.", e);
         }
      }

      public HttpAsyncClient getHttpClient() {
         // Starts the client again when it is not running, so the returned client has been started
         // at least once.
         if (!_httpClient.isRunning()) {
            _httpClient.start();
         }

         return _httpClient;
      }

      public void addThumbprint(String thumbprint) {
         LOGGER.debug("Adding thumbprint: " + thumbprint);
         _dynamicVerifier.addThumbprint(thumbprint);
      }

      private static CloseableHttpAsyncClient buildHttpClient(ThumbprintVerifier verifier)
            throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException,
            KeyManagementException {
         final SSLContext sslcontext = SSLContext.getInstance(PROT_TLS12);
         ThumbprintTrustManager trustManager = new ThumbprintTrustManager(CertificateUtils.createTrustStore(), verifier,
               ALG_SHA_256);
         sslcontext.init(null, new TrustManager[] { trustManager }, null);
         // The trust manager also supplies the host name check used for each TLS session.
         SSLIOSessionStrategy sslSessionStrategy = new SSLIOSessionStrategy(sslcontext,
               trustManager.new HostnameVerifier());

         Config config = Config.get();
         // Set time out for reading from a socket
         RequestConfig requestConfig = RequestConfig.custom()
               .setSocketTimeout(l2i(config.getSocketTimeout(), SOCKET_TIMEOUT))
               // Set time out for connecting to a socket
               .setConnectTimeout(l2i(config.getConnectTimeout(), CONNECTION_TIMEOUT))
               .build();

         // Only the TLS strategy and the default timeouts are customised; every other setting
         // keeps the builder defaults.
         return HttpAsyncClients.custom()
               .setSSLStrategy(sslSessionStrategy)
               .setDefaultRequestConfig(requestConfig)
               .build();
      }

      private static int l2i(long l, int defaultVal) {
         // Values outside the int range fall back to the default, so 3000000000 ms gives 30000.
         // In-range values, zero and negatives included, pass through unchanged, and the range
         // check keeps toIntExact from throwing.
         return (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)? defaultVal : Math.toIntExact(l);
      }
   }
