/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: the HTTP binding of a client, holding its session and, once asked for, the
 * asynchronous HTTP client its configuration compiles to.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfigurationCompiler;
import com.vmware.vim.vmomi.client.http.HttpProtocolBinding;
import com.vmware.vim.vmomi.client.http.impl.HttpConfigurationCompilerImpl;

import java.io.IOException;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

class HttpProtocolBindingImpl implements HttpProtocolBinding {
   private static final class SessionImpl implements Session {
      private final String _id;

      SessionImpl(String id) {
         _id = id;
      }

      @Override
      public String getId() {
         return _id;
      }

      @Override
      public String toString() {
         return _id;
      }
   }

   private final HttpClientConfiguration _clientConfig;
   private volatile Session _session;
   private CloseableHttpAsyncClient _httpClient;

   HttpProtocolBindingImpl(HttpClientConfiguration clientConfig) {
      _clientConfig = clientConfig;
   }

   @Override
   public Session getSession() {
      return _session;
   }

   @Override
   public void setSession(Session session) {
      _session = session;
   }

   @Override
   public Session createSession(String id) {
      return new SessionImpl(id);
   }

   @Override
   public void clearSession() {
      _session = null;
   }

   /** The started asynchronous HTTP client of the client's configuration. */
   @Override
   public synchronized Object getImpl() {
      if (_httpClient == null) {
         HttpConfiguration config = _clientConfig == null ? null
               : _clientConfig.getHttpConfiguration();
         if (config == null) {
            config = HttpConfiguration.Factory.newInstance();
         }
         HttpConfigurationCompiler compiler = _clientConfig == null ? null
               : _clientConfig.getHttpConfigurationCompiler();
         if (compiler == null) {
            compiler = new HttpConfigurationCompilerImpl();
         }
         _httpClient = compiler.compile(config);
         _httpClient.start();
      }
      return _httpClient;
   }

   synchronized void close() {
      if (_httpClient != null) {
         try {
            _httpClient.close();
         } catch (IOException e) {
            // Nothing is left to release.
         }
         _httpClient = null;
      }
   }
}
