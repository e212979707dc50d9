/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: a client for one server URI. Its stubs are proxies over the binding interfaces that
 * carry each call to the stand-in server registered for the URI's host and port
 * (StandInRegistry); calls with a Future as last argument are carried out on the client's
 * executor and complete that future with the result or fault.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClientImpl implements Client {
   private static final ExecutorService CALL_EXECUTOR = Executors.newCachedThreadPool(r -> {
      Thread thread = new Thread(r, "vmomi-client-call");
      thread.setDaemon(true);
      return thread;
   });

   private final URI _uri;
   private final Class<? extends Annotation> _version;
   private final VmodlContext _vmodlContext;
   private final HttpClientConfiguration _clientConfig;
   private final HttpProtocolBindingImpl _binding;

   public ClientImpl(URI uri, Class<? extends Annotation> version, VmodlContext vmodlContext,
         HttpClientConfiguration clientConfig) {
      if (uri == null) {
         throw new IllegalArgumentException("uri");
      }
      _uri = uri;
      _version = version;
      _vmodlContext = vmodlContext;
      _clientConfig = clientConfig;
      _binding = new HttpProtocolBindingImpl(clientConfig);
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> type, ManagedObjectReference ref) {
      if (type == null) {
         throw new IllegalArgumentException("type");
      }
      if (ref == null) {
         throw new IllegalArgumentException("ref");
      }
      Object stub = Proxy.newProxyInstance(type.getClassLoader(),
            new Class<?>[] { type, Stub.class }, new StubInvocationHandler(this, ref));
      return type.cast(stub);
   }

   @Override
   public ProtocolBinding getBinding() {
      return _binding;
   }

   @Override
   public void shutdown() {
      _binding.close();
   }

   public URI getUri() {
      return _uri;
   }

   public Class<? extends Annotation> getVersion() {
      return _version;
   }

   public VmodlContext getVmodlContext() {
      return _vmodlContext;
   }

   Executor executor() {
      Executor executor = _clientConfig == null ? null : _clientConfig.getExecutor();
      return executor != null ? executor : CALL_EXECUTOR;
   }

   @Override
   public String toString() {
      return "VMOMI client of " + _uri;
   }
}
