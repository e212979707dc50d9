/*
 * Caches one Jersey client per server URL and builds it on first request. For secure URLs the
 * client gets an SSL context loaded from the configured trust store and a default hostname
 * verifier. Every client also gets connect and read timeouts from the configuration. Lookup and
 * creation are synchronized, so concurrent first calls for one URL build a single client, and a
 * failed build caches nothing, so the next call tries again.
 */
package com.vmware.dr.restapi.infrastructure.restClient;

import com.vmware.dr.restapi.infrastructure.http.HttpUtils;
import com.vmware.dr.restapi.topology.impl.init.Config;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.ssl.SSLContexts;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.JerseyClient;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RestClientPool {
   private static final Logger LOGGER = LoggerFactory.getLogger(RestClientPool.class);
   /**
    * Keys are the URI's string form, so addresses that differ only textually, such as with and
    * without a trailing slash, get separate clients.
    */
   private static final Map<String, JerseyClient> _clients = new HashMap<String, JerseyClient>();

   static synchronized JerseyClient getClient(URI serverUrl) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
      JerseyClient client = _clients.get(serverUrl.toString());
      if (client == null) {
         client = getClientInt(serverUrl);
         _clients.put(serverUrl.toString(), client);
      } 
      return client;
   }

   private static JerseyClient getClientInt(URI serverUrl) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
      JerseyClientBuilder clientBuilder = (JerseyClientBuilder) JerseyClientBuilder.newBuilder();

      // When isSecure is false the SSL setup is skipped and the builder's defaults are used.
      if (HttpUtils.isSecure(serverUrl)) {
         HostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();
         try {
            // getSslContext(true) selects the trust-store context; a KeyStoreException is logged
            // here before propagating, while the other setup exceptions propagate without this
            // log.
            clientBuilder.sslContext(getSslContext(true)).hostnameVerifier(hostnameVerifier);
         } catch (KeyStoreException e) {
            LOGGER.warn("Error creating ssl context", e);
            throw e;
         }
      }

      JerseyClient client = clientBuilder.build();
      // Timeout values are copied from the configuration when the client is built, so later
      // configuration changes do not reach a client already cached.
      client.property(ClientProperties.CONNECT_TIMEOUT, Config.get().getConnectTimeout());
      client.property(ClientProperties.READ_TIMEOUT, Config.get().getSocketTimeout());

      return client;
   }

   private static SSLContext getSslContext(boolean verifyCerts) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
      // verifyCerts true selects the trust-store context, and false selects the one that also
      // accepts self-signed certificates.
      return verifyCerts ? getDefaultSslContext() : getSslContextForSelfSigned();
   }

   private static SSLContext getDefaultSslContext() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
      // The configured DR trust store, as the VMOMI clients use; without one, the JVM's default.
      return SSLContexts.custom().loadTrustMaterial(Config.get().getTrustStore(), null).build();
   }
   
   private static SSLContext getSslContextForSelfSigned() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
      // TrustSelfSignedStrategy accepts any single-certificate chain; longer chains still go
      // through the default trust check, since no trust store is passed.
      return SSLContexts.custom().loadTrustMaterial(null, new TrustSelfSignedStrategy()).build();
  }

}
