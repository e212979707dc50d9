package com.vmware.dr.vmomi;

import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.vmomi.ssl.Verifiers;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.HttpAsyncConfigurationCompilerImpl;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientUtils {
   /**
    * Total pool equals the per-route limit below, so one server may take all 32 connections.
    */
   private static final int MAX_CONNECTIONS = 32;

   private static final int NIO_THREADS = 8;

   private static final int MAX_CONNECTIONS_PER_ROUTE = 32;

   /**
    * Returns an appropriate {@link ThumbprintVerifier} for the given thumbprint.
    */
   public static ThumbprintVerifier createVerifier(String thumbprint) {
      return new Verifiers.DefaultVerifier(thumbprint);
   }

   /**
    * Creates an HTTP Configuration.
    *
    * @param proxy the HTTP proxy to use or null if no proxy is needed
    * @param verifier the thumbprint verifier
    * @param keyStore the key store
    * @return populated HTTP configuration.
    */
   public static HttpConfiguration createHttpConfig(final URI proxy, ThumbprintVerifier verifier,
         KeyStore keyStore) {

      final HttpConfiguration httpConfig = HttpConfiguration.Factory.newInstance();
      if (proxy != null) {
         // Only host, port and scheme are used; a proxy URI without a port gives -1.
         httpConfig.setDefaultProxy(proxy.getHost(), proxy.getPort(), proxy.getScheme());
      }
      httpConfig.setNonBlockingIo(true);
      httpConfig.setNioThreadPoolSize(NIO_THREADS);
      httpConfig.setThumbprintVerifier(verifier);
      httpConfig.setTrustStore(keyStore);
      httpConfig.setMaxConnections(MAX_CONNECTIONS);
      httpConfig.setDefaultMaxConnectionsPerRoute(MAX_CONNECTIONS_PER_ROUTE);
      // Config values are narrowed to int; anything above Integer.MAX_VALUE does not survive the
      // conversion.
      httpConfig.setConnectTimeoutMs(Long.valueOf(Config.get().getConnectTimeout()).intValue());
      httpConfig.setTimeoutMs(Long.valueOf(Config.get().getSocketTimeout()).intValue());
      return httpConfig;
   }

   /**
    * Returns the KeyStore object it was built with, instead of letting the compiler load one from
    * the configuration.
    */
   private static final class Compiler extends HttpAsyncConfigurationCompilerImpl {
      private final KeyStore _trustStore;

      Compiler(KeyStore trustStore) {
         _trustStore = trustStore;
      }

      @Override
      protected KeyStore loadTrustStore(final HttpConfiguration config) {
         return _trustStore;
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(ClientUtils.class);

   /**
    * Creates a client configuration out of the given HTTP configuration.
    *
    * The client configuration uses a configuration compiler that supplies the trust store of the
    * given HTTP configuration.
    *
    * @param httpConfig the HTTP configuration to use, presumably returned by
    * {@link #createHttpConfig(URI, ThumbprintVerifier, KeyStore)}.
    *
    * @return the populated client configuration.
    */
   public static HttpClientConfiguration createClientConfig(final HttpConfiguration httpConfig) {
      final HttpClientConfiguration clientConfig = HttpClientConfiguration.Factory.newInstance();

      clientConfig.setHttpConfiguration(httpConfig);
      // The store is read once here; a store set on httpConfig later is not seen by this compiler.
      clientConfig.setHttpConfigurationCompiler(new Compiler(httpConfig.getTrustStore()));
      clientConfig.setExecutor(ExecutorUtils.getExecutor());

      return clientConfig;
   }

   /**
    * Creates a vmomi client for the given server, vmodl version, and vmodl context.
    *
    * @param server the server to connect to.
    * @param vmodlVersion the vmodl version.
    * @param clientConfig the client configuration.
    * @param vmodlInitializer the initializer to use when loading vmodls.
    * @return the client.
    */
   public static Client createVmomiClient(URI server, Class<? extends Annotation> vmodlVersion,
         final HttpClientConfiguration clientConfig,
         VmodlContextInitializer vmodlInitializer
   ) {
      // Checked before waitToComplete, which would otherwise block and fail less clearly.
      if (vmodlInitializer == null) {
         throw new IllegalArgumentException("vmodlInitializer");
      }
      // Starts package loading if nobody has, and blocks the caller until it finishes or fails.
      final VmodlContext vmodlContext =
            waitToComplete(vmodlInitializer);
      return Client.Factory.createClient(server, vmodlVersion, vmodlContext, clientConfig);
   }

   /**
    * Get the ManagedObjectType for a ManagedObjectReference.
    *
    * @param ref the ref.
    * @param typeMap the typemap to use.
    * @return the managed object type registered for the reference's type.
    */
   public static ManagedObjectType getType(ManagedObjectReference ref, VmodlTypeMap typeMap) {
      // A null ref or type gives IllegalArgumentException; a type missing from typeMap or not
      // managed gives RuntimeException.
      if ((ref == null) || (ref.getType() == null)) {
         throw new IllegalArgumentException("ref");
      }
      final VmodlType vmodlType = typeMap.getVmodlType(ref.getType());
      if (!(vmodlType instanceof ManagedObjectType)) {
         throw new RuntimeException("No class registered for " + ref);
      }
      return ((ManagedObjectType) vmodlType);
   }

   /**
    * Creates a managed object reference with the given type, value, and serverGuid.
    *
    * @param type the type.
    * @param value the value.
    * @param serverGuid the server guid.
    * @return the constructed reference.
    */
   public static ManagedObjectReference createMoRef(final String type, final String value, final String serverGuid) {
      return (new ManagedObjectReference(type, value, serverGuid));
   }

   /**
    * Copies this thread's operation id into the stub's request context under "operationID",
    * creating the context if absent. With no id, it only logs and leaves the stub unchanged.
    */
   public static void setOperationId(Stub stub) {
      final String opId = OpIdAccessor.get();
      if (StringUtils.isEmpty(opId)) {
         LOGGER.warn("No opId defined for '{}'", stub);
         return;
      }
      RequestContext ctx = stub._getRequestContext();
      if (ctx == null) {
         ctx = new RequestContextImpl();
         stub._setRequestContext(ctx);
      }

      ctx.put("operationID", opId);
   }

   private static VmodlContext waitToComplete(VmodlContextInitializer loader) {
      try {
         loader.waitToComplete();
         return (loader.getVmodlContext());
      } catch (VmodlContextInitializer.VmodlContextInitException e) {
         throw Exceptions.getRuntimeException(e);
      } catch (InterruptedException e) {
         // Restores the interrupt flag before wrapping, so callers further up can still see it.
         Thread.currentThread().interrupt();
         throw Exceptions.getRuntimeException(e);
      }
   }
}
