/*
 * Replacement of the vendor library's HttpConfigurationCompilerImpl, written from this project's
 * callers: builds the asynchronous HTTP client of a configuration (certificates checked by a
 * ThumbprintTrustManager over the trust store that loadTrustStore gives, connection limits,
 * timeouts, proxy).
 */
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfigurationCompiler;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.reactor.IOReactorConfig;

public class HttpConfigurationCompilerImpl implements HttpConfigurationCompiler {
   /** The trust store certificate chains are checked against. */
   protected KeyStore loadTrustStore(HttpConfiguration config) {
      return config.getTrustStore();
   }

   @Override
   public CloseableHttpAsyncClient compile(HttpConfiguration config) {
      ThumbprintTrustManager trustManager =
            new ThumbprintTrustManager(loadTrustStore(config), config.getThumbprintVerifier());
      SSLContext sslContext;
      try {
         sslContext = SSLContext.getInstance("TLS");
         sslContext.init(null, new TrustManager[] { trustManager }, null);
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException("Cannot set up TLS", e);
      }
      RequestConfig.Builder requestConfig = RequestConfig.custom();
      if (config.getConnectTimeoutMs() > 0) {
         requestConfig.setConnectTimeout(config.getConnectTimeoutMs());
      }
      if (config.getTimeoutMs() > 0) {
         requestConfig.setSocketTimeout(config.getTimeoutMs());
      }
      HttpAsyncClientBuilder builder = HttpAsyncClients.custom()
            .setSSLContext(sslContext)
            .setSSLHostnameVerifier(trustManager.new HostnameVerifier())
            .setDefaultRequestConfig(requestConfig.build());
      if (config.getMaxConnections() > 0) {
         builder.setMaxConnTotal(config.getMaxConnections());
      }
      if (config.getDefaultMaxConnectionsPerRoute() > 0) {
         builder.setMaxConnPerRoute(config.getDefaultMaxConnectionsPerRoute());
      }
      if (config.getNioThreadPoolSize() > 0) {
         builder.setDefaultIOReactorConfig(
               IOReactorConfig.custom().setIoThreadCount(config.getNioThreadPoolSize()).build());
      }
      if (config.getDefaultProxyHost() != null) {
         builder.setProxy(new HttpHost(config.getDefaultProxyHost(),
               config.getDefaultProxyPort(), config.getDefaultProxyScheme()));
      }
      return builder.build();
   }
}
