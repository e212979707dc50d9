/*
 * Checks whether hosts and HTTPS URLs are reachable. isReachable wraps a plain TCP connect in a
 * Callable. checkUrlIsReachable opens a TLSv1.2 HTTPS connection whose certificate and host name
 * checks go through a ThumbprintTrustManager, and treats a 2xx response as reachable. Both report
 * failure as false and log a warning instead of throwing.
 */
package com.vmware.dr.plugin.utils;

import com.vmware.dr.utils.CertificateUtils;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionUtils {

   private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionUtils.class);
   /**
    * Serves as both the TCP connect timeout in isReachable and the HTTPS connect timeout.
    */
   private static final int CONNECTION_TIMEOUT = 30_000; // milliseconds
   private static final String PROT_TLS12 = "TLSv1.2"; // $NON-NLS-1$
   private static final String ALG_SHA_256 = "SHA-256"; // $NON-NLS-1$

   /**
    * Nothing connects until the returned Callable is called, so it can be handed to an executor.
    * Try-with-resources closes the socket on both success and failure.
    */
   public static Callable<Boolean> isReachable(final String host, final int port) {
      return () -> {
         try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECTION_TIMEOUT);
            return true;
         }

         catch (IOException e) {
            LOGGER.warn("Host unreachable", e);
            return false;
         }
      };

   }

   /**
    * Any exception, whether from connecting, the handshake or reading the status, yields false,
    * and the connection is disconnected in finally either way. For example, a 404 response gives
    * false.
    */
   public static boolean checkUrlIsReachable(URL url) {
      HttpsURLConnection connection = null;

      try {
         connection = ConnectionUtils.connect(url);
         return isConnectionStatusOk(connection.getResponseCode());
      } catch (Exception e) {
         LOGGER.warn("Problem occurred while checking connection to " + url, e); // $NON-NLS-1$
         return false;
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }
   }

   private static HttpsURLConnection connect(URL url) throws IOException,
            GeneralSecurityException {
      LOGGER.debug("Connecting without thumbprint to: " + url); // $NON-NLS-1$
      // The trust manager is given the verifier from createAllowFirstThumbprintVerifier instead of
      // a known thumbprint.
      return connect(url, ThumbprintVerifier.Factory.createAllowFirstThumbprintVerifier());
   }

   private static HttpsURLConnection connect(URL url, ThumbprintVerifier verifier)
            throws IOException, GeneralSecurityException {
      HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

      ThumbprintTrustManager ttm = new ThumbprintTrustManager(CertificateUtils
            .createTrustStore(), verifier, ALG_SHA_256);
      HostnameVerifier hostnameVerifier = ttm.new HostnameVerifier();

      // The socket factory and host name verifier must be set before connect(), because that call
      // performs the handshake.
      connection.setSSLSocketFactory(createSocketFactory(ttm));
      connection.setHostnameVerifier(hostnameVerifier);
      connection.setConnectTimeout(CONNECTION_TIMEOUT);
      connection.connect();

      return connection;
   }

   private static SSLSocketFactory createSocketFactory(TrustManager tm)
            throws NoSuchAlgorithmException, KeyManagementException {
      TrustManager[] trustManagers = { tm };

      SSLContext ctx = SSLContext.getInstance(PROT_TLS12);
      // Passes no key managers and the default random source, so the single trust manager alone
      // decides which server certificates pass.
      ctx.init(null, trustManagers, null);

      return ctx.getSocketFactory();
   }

   private static boolean isConnectionStatusOk(final int statusCode) {
      return statusCode >= 200 && statusCode <= 299;
   }
}
