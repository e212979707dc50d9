/*
 * Replacement of the vendor library's HttpClientConfiguration, written from this project's
 * callers: what a VMOMI client is made with besides its URI (HTTP settings, the compiler that
 * turns them into an HTTP client, the executor that completes futures, interceptor and retry
 * callback).
 */
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;

import java.util.concurrent.Executor;

public class HttpClientConfiguration {
   /** Makes configurations. */
   public static final class Factory {
      private Factory() {
      }

      public static HttpClientConfiguration newInstance() {
         return new HttpClientConfiguration();
      }
   }

   private HttpConfiguration _httpConfiguration;
   private HttpConfigurationCompiler _httpConfigurationCompiler;
   private Executor _executor;
   private InvocationInterceptor _invocationInterceptor;
   private RequestRetryCallback _requestRetryCallback;

   protected HttpClientConfiguration() {
   }

   public HttpConfiguration getHttpConfiguration() {
      return _httpConfiguration;
   }

   public void setHttpConfiguration(HttpConfiguration httpConfiguration) {
      _httpConfiguration = httpConfiguration;
   }

   public HttpConfigurationCompiler getHttpConfigurationCompiler() {
      return _httpConfigurationCompiler;
   }

   public void setHttpConfigurationCompiler(HttpConfigurationCompiler compiler) {
      _httpConfigurationCompiler = compiler;
   }

   public Executor getExecutor() {
      return _executor;
   }

   public void setExecutor(Executor executor) {
      _executor = executor;
   }

   public InvocationInterceptor getInvocationInterceptor() {
      return _invocationInterceptor;
   }

   public void setInvocationInterceptor(InvocationInterceptor invocationInterceptor) {
      _invocationInterceptor = invocationInterceptor;
   }

   public RequestRetryCallback getRequestRetryCallback() {
      return _requestRetryCallback;
   }

   public void setRequestRetryCallback(RequestRetryCallback requestRetryCallback) {
      _requestRetryCallback = requestRetryCallback;
   }
}
