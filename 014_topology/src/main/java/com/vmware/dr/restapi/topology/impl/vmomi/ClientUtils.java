/*
 * Static helpers that build VMOMI clients and prepare their stubs. A caller builds an
 * HttpConfiguration from a proxy, thumbprint verifier, trust store, connection limits and
 * timeouts. It wraps that in an HttpClientConfiguration with an executor, interceptor and retry
 * callback, then creates a Client once the VMODL context has loaded. Stubs made from that client
 * carry the current operation ID, and login stubs also carry SAML signing data, in their request
 * context.
 */
package com.vmware.dr.restapi.topology.impl.vmomi;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.ssl.Verifiers;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.vim.binding.impl.vmodl.TypeNameImpl;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.ext.InvocationInterceptor;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.HttpConfigurationCompilerImpl;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;
import com.vmware.vim.vmomi.core.security.impl.SignInfoImpl;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.concurrent.Executor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientUtils {
   /**
    * Overrides trust store loading to return the store captured at construction, whatever the
    * HttpConfiguration being compiled holds at that moment.
    */
   private static class Compiler extends HttpConfigurationCompilerImpl {
      private final KeyStore _trustStore;

      Compiler(KeyStore trustStore) {
         _trustStore = trustStore;
      }

      @Override
      protected KeyStore loadTrustStore(HttpConfiguration config) {
         return _trustStore;
      }
   };

   private static final Logger LOGGER = LoggerFactory.getLogger(ClientUtils.class);

   /**
    * This pool-wide limit is fixed at 20; unlike the timeouts below, it is not read from
    * ConnectionParams.
    */
   private static final int MAX_CONNECTIONS = 20;

   // max simultaneous connections between SDK framework and server per route
   private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

   public static ThumbprintVerifier createVerifier(String thumbprint) {
      return new Verifiers.DefaultVerifier(thumbprint);
   }

   public static ThumbprintVerifier createLoggingVerifier() {
      return new Verifiers.LoggingVerifier();
   }

   public static HttpConfiguration createHttpConfig(URI proxy,
         ThumbprintVerifier verifier, KeyStore keyStore) {
      // some defaults
      HttpConfiguration httpConfig = HttpConfiguration.Factory.newInstance();
      // Without a proxy the configuration keeps its default. With one, only the host, port and
      // scheme of the URI are used, so any path or user info in it has no effect.
      if (proxy != null) {
         httpConfig.setDefaultProxy(proxy.getHost(), proxy.getPort(), proxy
               .getScheme());
      }
      httpConfig.setThumbprintVerifier(verifier);
      httpConfig.setTrustStore(keyStore);

      httpConfig.setMaxConnections(MAX_CONNECTIONS);
      httpConfig.setDefaultMaxConnectionsPerRoute(MAX_CONNECTIONS_PER_ROUTE);
      // The timeouts come from ConnectionParams, which reads them from Config once at class load
      // or falls back to Config defaults.
      httpConfig.setConnectTimeoutMs(ConnectionParams.getConnectTimeout());
      httpConfig.setTimeoutMs(ConnectionParams.getSocketTimeout());

      return httpConfig;
   }

   public static HttpClientConfiguration createClientConfig(
         HttpConfiguration httpConfig, Executor exe,
         InvocationInterceptor intercept, RequestRetryCallback callback) {
      HttpClientConfiguration clientConfig = HttpClientConfiguration.Factory
            .newInstance();
      clientConfig.setExecutor(exe);
      clientConfig.setHttpConfiguration(httpConfig);
      clientConfig.setInvocationInterceptor(intercept);
      // After these settings a Compiler is installed that captures httpConfig's current trust
      // store, so calling setTrustStore on httpConfig afterwards does not change the store this
      // client configuration uses.
      clientConfig.setRequestRetryCallback(callback);

      // this is a tweak to support the non-default trust store

      clientConfig.setHttpConfigurationCompiler(
            new Compiler(httpConfig.getTrustStore()));

      return clientConfig;
   }

   public static Client createVmomiClient(URI server,
         Class<? extends Annotation> vmodlVersion,
         HttpClientConfiguration clientConfig,
         VmodlContextInitializer vmodlInitializer) {
      // The client is built from the initializer's VMODL context, so a null initializer is
      // rejected before any waiting.
      if (vmodlInitializer == null) {
         throw new IllegalArgumentException("vmodlInitializer");
      }

      // Blocks until the VMODL context is loaded. An init failure or an interruption surfaces as a
      // runtime exception, and then no client is created.
      waitToComplete(vmodlInitializer);
      return Client.Factory.createClient(
            server,
            vmodlVersion,
            vmodlInitializer.getVmodlContext(),
            clientConfig
            );
   }

   /**
    * Set opId into the vmomi.
    * @param stub the vmomi stub
    */
   public static void setOperationId(Stub stub) {
      // When the operation ID is null or empty, the stub is left untouched and only a warning is
      // logged.
      String opId = OpIdAccessor.get();
      if (StringUtils.isEmpty(opId)) {
         LOGGER.warn("No opId defined for '{}'", stub);
         return;
      }

      // An existing request context is reused so that entries already on the stub survive; a new
      // one is attached only when none exists.
      RequestContext ctx = stub._getRequestContext();
      if (ctx == null) {
         ctx = new RequestContextImpl();
         stub._setRequestContext(ctx);
      }
      ctx.put("operationID", opId);
   }

   public static void setAuthenticationData(Stub stub, SamlToken token,
         PrivateKey key) {
      // A fresh context is built and the previous entries are copied into it, so an operationID
      // set earlier by setOperationId is kept alongside the sign info.
      RequestContextImpl context = new RequestContextImpl();

      RequestContext prevContext = stub._getRequestContext();
      if (prevContext != null) {
         context.putAll(prevContext);
      }

      context.setSignInfo(new SignInfoImpl(key, token));
      // set the context
      stub._setRequestContext(context);
   }

   public static <T extends ManagedObject> T createStub(ManagedObjectReference ref,
         Client client, VmodlTypeMap typeMap)
   {
      // The stub class is resolved from the reference's type name, so a reference of an unknown or
      // non-managed type fails in getType before any stub is made.
      Class<T> clazz = getClass(ref, typeMap);
      T result = client.createStub(clazz, ref);
      setOperationId((Stub)result);

      return result;
   }

   /** Returns the underlying vmodl bean type based on the ref type. */
   public static <T extends ManagedObject> Class<T> getClass(
         ManagedObjectReference ref, VmodlTypeMap typeMap)
   {
      VmodlType vmodlType = getType(ref, typeMap);
      return vmodlType.getTypeClass();
   }

   /** Returns the underlying ManagedObjectType based on the ref type. */
   public static ManagedObjectType getType(ManagedObjectReference ref,
         VmodlTypeMap typeMap)
   {
      // A reference without a type cannot be looked up, so both a null ref and a null type are
      // rejected as bad arguments.
      if (ref == null || ref.getType() == null) {
         throw new IllegalArgumentException("ref");
      }

      VmodlType vmodlType = typeMap.getVmodlType(ref.getType());
      // A null lookup result also fails this instanceof check, so unregistered types and data
      // types both end in the same RuntimeException.
      if (!(vmodlType instanceof ManagedObjectType)) {
         throw new RuntimeException("No class registered for " + ref);
      }

      return (ManagedObjectType)vmodlType;
   }

   /** Creates a MoRef based from the given VmodlTypeMap, bean class and id. */
   public static ManagedObjectReference createMoRef(VmodlTypeMap typeMap,
         Class<? extends ManagedObject> moClass, String guid, String id)
   {
      // The class and id are required; guid may be null and is stored on the reference as it is.
      if (moClass == null) {
         throw new IllegalArgumentException("moClass");
      }

      if (id == null) {
         throw new IllegalArgumentException("id");
      }

      // The reference type is the WSDL name registered for the class, not the Java class name; a
      // class with no registration is rejected.
      VmodlType type = typeMap.getVmodlType(moClass);
      if (type == null) {
         throw new IllegalArgumentException("moClass");
      }

      // The argument order differs from the three-string overload: id becomes the reference value
      // and guid becomes the server guid.
      return createMoRef(type.getWsdlName(), id, guid);
   }

   /** Creates a clone reference based on the argument ref. */
   public static ManagedObjectReference cloneMoRef(ManagedObjectReference ref, VmodlTypeMap typeMap)
   {
      if (ref == null) {
         throw new IllegalArgumentException("ref");
      }

      // The type is checked first, so a reference of an unregistered or non-managed type fails
      // with the same message that getType uses.
      VmodlType type = typeMap.getVmodlType(ref.getType());
      if (!(type instanceof ManagedObjectType)) {
         throw new RuntimeException("No class registered for " + ref);
      }

      // Rebuilding through the class lookup yields a new reference with the registered WSDL type
      // name and the same value and server guid.
      return createMoRef(
            typeMap,
            type.getTypeClass(),
            ref.getServerGuid(),
            ref.getValue()
      );
   }

   /** Creates a MoRef based from the given type, value and guid. */
   public static ManagedObjectReference createMoRef(String type, String value, String guid){
      ManagedObjectReference moref = new ManagedObjectReference();
      moref.setType(type);
      moref.setValue(value);
      moref.setServerGuid(guid);
      return moref;
   }

   /** Creates a VC MoRef based from the given guid. */
   public static ManagedObjectReference createVcMoRef(String guid){
      return createMoRef("ServiceInstance", "ServiceInstance", guid);
   }

   /** Creates a HMS MoRef based from the given guid. */
   public static ManagedObjectReference createHmsMoRef(String guid){
      // Unlike the VC and SRM references, the HMS value differs from its type name.
      return createMoRef("HmsServiceInstance", "service-instance", guid);
   }

   /** Creates an SRM MoRef based from the given guid. */
   public static ManagedObjectReference createSrmMoRef(String guid){
      return createMoRef("DrServiceInstance", "DrServiceInstance", guid);
   }

   /** Creates the service instance MoRef for the given server. */
   public static ManagedObjectReference createServerMoRef(Server<?> server){
      // The checks run in the order SRM, HMS, VC, so a server implementing more than one of these
      // interfaces gets the first match. Any other server type is rejected.
      if (server instanceof SrmServer) {
         return createSrmMoRef(server.guid());
      } else if (server instanceof HmsServer) {
         return createHmsMoRef(server.guid());
      } else if (server instanceof VcServer) {
         return createVcMoRef(server.guid());
      } else {
         throw new IllegalArgumentException("Value [" + server.getClass().getName() + "] is not expected.");
      }
   }

   public static <T extends ManagedObject> T createLoginStub(
         ManagedObjectReference ref, Client client, VmodlTypeMap typeMap,
         SamlToken token, PrivateKey key)
   {
      // The order matters: createStub sets the operation ID first, then setAuthenticationData
      // copies that context into the new one it attaches, so the stub ends up with both.
      T mo = createStub(ref, client, typeMap);
      setAuthenticationData((Stub)mo, token, key);
      return mo;
   }

   /** Return the typeName given a wsdlType */
   public static TypeName getTypeName(String wsdlType) {
      // Looks up the WSDL type in the global type map from VmodlTypeMap.Factory, not in a map
      // supplied by the caller.
      return  new TypeNameImpl(VmodlTypeMap.Factory.getTypeMap().getVmodlType(wsdlType));
   }

   /**
    * Wait for the vmodlInitialization to complete, and return the vmodl context
    * @throw RuntimeException if an error has occurred during the initialization
    */
   public static VmodlContext waitToComplete(VmodlContextInitializer loader) {
      try {
         loader.waitToComplete();
         return loader.getVmodlContext();
      } catch (VmodlContextInitializer.VmodlContextInitException e) {
         throw Exceptions.getRuntimeException(e);
      } catch (InterruptedException e) {
         // Restores the interrupt flag before rethrowing, so code further up the stack can still
         // see that the thread was interrupted.
         Thread.currentThread().interrupt();
         throw Exceptions.getRuntimeException(e);
      }
   }

}
