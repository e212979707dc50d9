/*
 * Replacement of the vendor library's HttpConfiguration, written from this project's callers: the
 * HTTP settings of a VMOMI client (proxy, certificate checks, connection limits and timeouts).
 */
package com.vmware.vim.vmomi.client.http;

import java.security.KeyStore;

/**
 * Holds a client's HTTP settings as plain fields that the setters store and the getters return
 * unchanged, with no checks on any value; until set, the proxy port is -1 and the other fields are
 * zero, false or null.
 */
public class HttpConfiguration {
   /** Makes configurations. */
   public static final class Factory {
      private Factory() {
      }

      public static HttpConfiguration newInstance() {
         return new HttpConfiguration();
      }
   }

   private String _proxyHost;
   private int _proxyPort = -1;
   private String _proxyScheme;
   private boolean _nonBlockingIo;
   private int _nioThreadPoolSize;
   private ThumbprintVerifier _thumbprintVerifier;
   private KeyStore _trustStore;
   private int _maxConnections;
   private int _defaultMaxConnectionsPerRoute;
   private int _connectTimeoutMs;
   private int _timeoutMs;

   protected HttpConfiguration() {
   }

   public void setDefaultProxy(String host, int port, String scheme) {
      _proxyHost = host;
      _proxyPort = port;
      _proxyScheme = scheme;
   }

   public String getDefaultProxyHost() {
      return _proxyHost;
   }

   public int getDefaultProxyPort() {
      return _proxyPort;
   }

   public String getDefaultProxyScheme() {
      return _proxyScheme;
   }

   public boolean isNonBlockingIo() {
      return _nonBlockingIo;
   }

   public void setNonBlockingIo(boolean nonBlockingIo) {
      _nonBlockingIo = nonBlockingIo;
   }

   public int getNioThreadPoolSize() {
      return _nioThreadPoolSize;
   }

   public void setNioThreadPoolSize(int nioThreadPoolSize) {
      _nioThreadPoolSize = nioThreadPoolSize;
   }

   public ThumbprintVerifier getThumbprintVerifier() {
      return _thumbprintVerifier;
   }

   public void setThumbprintVerifier(ThumbprintVerifier thumbprintVerifier) {
      _thumbprintVerifier = thumbprintVerifier;
   }

   public KeyStore getTrustStore() {
      return _trustStore;
   }

   public void setTrustStore(KeyStore trustStore) {
      _trustStore = trustStore;
   }

   public int getMaxConnections() {
      return _maxConnections;
   }

   public void setMaxConnections(int maxConnections) {
      _maxConnections = maxConnections;
   }

   public int getDefaultMaxConnectionsPerRoute() {
      return _defaultMaxConnectionsPerRoute;
   }

   public void setDefaultMaxConnectionsPerRoute(int defaultMaxConnectionsPerRoute) {
      _defaultMaxConnectionsPerRoute = defaultMaxConnectionsPerRoute;
   }

   public int getConnectTimeoutMs() {
      return _connectTimeoutMs;
   }

   public void setConnectTimeoutMs(int connectTimeoutMs) {
      _connectTimeoutMs = connectTimeoutMs;
   }

   public int getTimeoutMs() {
      return _timeoutMs;
   }

   public void setTimeoutMs(int timeoutMs) {
      _timeoutMs = timeoutMs;
   }
}
