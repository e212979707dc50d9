/*
 * Holds the per-request state for a REST call and hands out typed views of it to request handlers.
 * A DrRequestContextBuilder fills a DrContextInitModel, and build() passes it to the private
 * constructor, which copies every field and creates the handler-context objects up front. Each
 * handler context is a non-static inner class that reads the enclosing instance's fields, so every
 * context exposes the same topology, servers and credentials. The SRM, HMS and config contexts
 * exist only when the matching server or service was supplied. Every context can dispatch further
 * operations, which go back through this class to a stub looked up by operation id.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils.Credentials;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.AuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigAuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsRemoteLoginHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmRemoteLoginHandlerContext;
import com.vmware.dr.restapi.infrastructure.restClient.RestApiStub;
import com.vmware.dr.restapi.infrastructure.restClient.RestApiStubRegistry;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.util.Map;

/*
 * Request's context, holds all useful information per request : the various associated managed objects,
 * the authentication credentials, ...
 */
public final class DrRequestContextImpl implements DrRequestContext {

   /**
    * Returned by get() in every view-based context, and null if the builder never set it.
    */
   private final Topology _topology;
   /**
    * Held as the base view type and narrowed by BaseViewImpl.view() to whatever view type each
    * context declares.
    */
   private final ExtensionServersView _view;

   private final SrmServer _srm;
   private final SrmPairSetup _srmPairSetup;
   private final HmsServer _hms;
   private final HmsPairSetup _hmsPairSetup;
   private final DrConfigService _drConfigVmomiService;
   
   /**
    * Built once in the constructor and null when their source object is absent, so the matching
    * getters return null rather than throwing.
    */
   private final _SrmContext _srmContext;
   private final _SrmRemoteLoginContext _srmRemoteLoginContext;
   private final _HmsContext _hmsContext;
   private final _HmsRemoteLoginContext _hmsRemoteLoginContext;
   private final _DrConfigContext _drConfigContext;
   private final _DrConfigAuthContext _drConfigAuthContext;

   /**
    * Common base of every handler context, so any handler can issue a follow-up operation that
    * runs under this same request context.
    */
   abstract class BaseDispatchImpl {

      /*
       * Helper method dispatching a request through the enclosing request context.
       *
       * @param operationId The operation Id.
       * @param propertyMap The property map.
       * @param serverAddress The target server address.
       * @param bodyData The request body.
       * @return The request's result.
       */
      public <P extends DrData> Promise<P> dispatch(String operationId,
                                                    Map<String, Object> propertyMap,
                                                    URI serverAddress,
                                                    DrData bodyData) {
         // The outer dispatch takes the body before the URI, the reverse of this method's
         // parameter order, so the arguments are swapped here on purpose.
         return DrRequestContextImpl.this.dispatch(operationId, propertyMap, bodyData, serverAddress);
      }
   }

   abstract class BaseDrConfigImpl extends BaseDispatchImpl implements DrConfigHandlerContext {
      @Override
      public DrConfigService service() {
         // Not null when reached through the config contexts, because they are only created when
         // the service was supplied.
         return _drConfigVmomiService;
      }
   }
   
   abstract class BaseViewImpl<T extends ServersView> extends BaseDispatchImpl implements GetTopology {

      @SuppressWarnings("unchecked")
      public T view() {
         // Generic erasure makes this cast unchecked at runtime, so a view of the wrong kind only
         // fails where the caller uses it as its concrete type.
         return (T) _view;
      }

      @Override
      public Topology get() {
         return _topology;
      }
   }

   /**
    * Adds typed access to one extension server and its pair setup, with V fixing the view type
    * that view() returns.
    */
   abstract class DrImpl<T extends ExtensionServer<?>, S extends PairSetup<T>, V extends ExtensionServersView>
         extends BaseViewImpl<V> {

      public abstract T extServer();

      public abstract S pairSetup();
   }

   /**
    * Handler context for SRM operations; it exists only when an SRM server was supplied, but its
    * pair setup may still be null.
    */
   private final class _SrmContext extends DrImpl<SrmServer, SrmPairSetup, SrmServersView> implements SrmHandlerContext {

      @Override
      public SrmServer extServer() {
         return _srm;
      }

      @Override
      public SrmPairSetup pairSetup() {
         return _srmPairSetup;
      }
   }

   /**
    * Same SRM server and pair setup as _SrmContext, plus the request credentials for handlers that
    * log in to the remote site.
    */
   private final class _SrmRemoteLoginContext extends DrImpl<SrmServer, SrmPairSetup, SrmServersView>
                            implements SrmRemoteLoginHandlerContext {

      @Override
      public SrmServer extServer() {
         return _srm;
      }

      @Override
      public SrmPairSetup pairSetup() {
         return _srmPairSetup;
      }

      @Override
      public Credentials getCredentials() {
         // Null if the builder never called setCredentials.
         return _credentials;
      }
   }

   private final class _HmsContext extends DrImpl<HmsServer, HmsPairSetup, HmsServersView> implements HmsHandlerContext {

      @Override
      public HmsServer extServer() {
         return _hms;
      }

      @Override
      public HmsPairSetup pairSetup() {
         return _hmsPairSetup;
      }
   }

   /**
    * HMS variant of the remote-login context: the same HMS server and pair setup as _HmsContext,
    * plus the credentials.
    */
   private final class _HmsRemoteLoginContext extends DrImpl<HmsServer, HmsPairSetup, HmsServersView>
                                           implements HmsRemoteLoginHandlerContext {

      @Override
      public HmsServer extServer() {
         return _hms;
      }

      @Override
      public HmsPairSetup pairSetup() {
         return _hmsPairSetup;
      }

      @Override
      public Credentials getCredentials() {
         return _credentials;
      }
   }

   /**
    * Created for every request whether or not credentials were set, so a handler using it must
    * cope with null credentials.
    */
   private final class _AuthContext extends BaseViewImpl<ServersView> implements AuthHandlerContext {

      @Override
      public Credentials getCredentials() {
         return _credentials;
      }
   }

   /**
    * Exposes topology, view and dispatch but no credentials or server.
    */
   private final class _FreeContext extends BaseViewImpl<ServersView> implements FreeHandlerContext {
   }
   
   /**
    * Offers dispatch only, for handlers that need no request state.
    */
   private final class _NoContext extends BaseDispatchImpl implements NoContext {
   }
   
   /**
    * Config context without credentials; shares the service accessor with _DrConfigAuthContext.
    */
   private final class _DrConfigContext extends BaseDrConfigImpl {
   }
   
   private final class _DrConfigAuthContext extends BaseDrConfigImpl implements DrConfigAuthHandlerContext {
      @Override
      public Credentials getCredentials() {
         return _credentials;
      }
   }

   /**
    * Mutable holder that the builder fills field by field; the constructor copies it, so later
    * changes to the model do not reach an already built context.
    */
   private static class DrContextInitModel {
      public Topology topology;
      public ExtensionServersView view;
      public SrmServer srm;
      public SrmPairSetup srmPairSetup;
      public HmsServer hms;
      public HmsPairSetup hmsPairSetup;
      public DrConfigService configVmomiService;
      public Credentials credentials;
      public String path;
      public String method;
   }

   public static class DrRequestContextBuilder {
      /**
       * One model per builder, so calling build() twice gives two contexts with the same values,
       * and a setter called after build() affects only later builds.
       */
      private final DrContextInitModel _initModel = new DrContextInitModel();

      public DrRequestContextBuilder setTopology(Topology topology) {
         _initModel.topology = topology;
         return this;
      }

      public DrRequestContextBuilder setExtensionServersView(ExtensionServersView view) {
         _initModel.view = view;
         return this;
      }

      public DrRequestContextBuilder setSrmServer(SrmServer srm) {
         _initModel.srm = srm;
         return this;
      }

      public DrRequestContextBuilder setHmsServer(HmsServer hms) {
         _initModel.hms = hms;
         return this;
      }

      public DrRequestContextBuilder setSrmPairSetup(SrmPairSetup srmPairSetup) {
         _initModel.srmPairSetup = srmPairSetup;
         return this;
      }

      public DrRequestContextBuilder setHmsPairSetup(HmsPairSetup hmsPairSetup) {
         _initModel.hmsPairSetup = hmsPairSetup;
         return this;
      }
      
      public DrRequestContextBuilder setDrConfig(DrConfigService drConfigService) {
         _initModel.configVmomiService = drConfigService;
         return this;
      }

      public DrRequestContextBuilder setCredentials(Credentials credentials) {
         _initModel.credentials = credentials;
         return this;
      }
      
      public DrRequestContextBuilder setPath(String path) {
         _initModel.path = path;
         return this;
      }

      public DrRequestContextBuilder setMethod(String method) {
         _initModel.method = method;
         return this;
      }

      /**
       * Fields never set stay null and nothing is checked here; the missing pieces show up as null
       * contexts or null accessor results.
       */
      public DrRequestContext build() {
         return new DrRequestContextImpl(_initModel);
      }
   }

   /**
    * Created unconditionally by field initializers before the constructor body runs; safe because
    * the inner classes read the enclosing fields only when their getters are called.
    */
   private final _AuthContext _authContext = new _AuthContext();
   private final _FreeContext _freeContext = new _FreeContext();
   private final _NoContext _noContext = new _NoContext();

   private final Credentials _credentials;
   private final String _path;
   private final String _method;

   /**
    * Context creation depends only on the server or service being present. For example, a model
    * with srm set and hms null gives non-null SRM contexts and null HMS contexts.
    */
   private DrRequestContextImpl(final DrContextInitModel model) {
      _credentials = model.credentials;
      _path = model.path;
      _method = model.method;
      _topology = model.topology;
      _view = model.view;

      _srm = model.srm;
      _srmPairSetup = model.srmPairSetup;
      // Only the server is checked; srmPairSetup may be null even when this context exists.
      _srmContext = model.srm != null ? new _SrmContext() : null;
      _srmRemoteLoginContext = model.srm != null ? new _SrmRemoteLoginContext() : null;

      _hms = model.hms;
      _hmsPairSetup = model.hmsPairSetup;
      // HMS contexts follow the same rule as SRM: they depend on hms alone, not on hmsPairSetup.
      _hmsContext = model.hms != null ? new _HmsContext() : null;
      _hmsRemoteLoginContext = model.hms != null ? new _HmsRemoteLoginContext() : null;
      
      _drConfigVmomiService = model.configVmomiService;
      // Both config contexts depend on the same service, so they are either both present or both
      // null.
      _drConfigContext = model.configVmomiService != null ? new _DrConfigContext() : null;
      _drConfigAuthContext = model.configVmomiService != null ? new _DrConfigAuthContext() : null;
   }

   @Override
   public Credentials credentials() {
      return _credentials;
   }

   @Override
   public String path() {
      return _path;
   }
   
   @Override
   public String method() {
      return _method;
   }

   /*
    * @see com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext#getSrmContext()
    */
   @Override
   public SrmHandlerContext getSrmContext() {
      // Null when no SRM server was given to the builder.
      return _srmContext;
   }

   /*
    * @see com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext#getSrmRemoteLoginContext()
    */
   @Override
   public SrmRemoteLoginHandlerContext getSrmRemoteLoginContext() {
      return _srmRemoteLoginContext;
   }

   /*
    * @see com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext#getHmsContext()
    */
   @Override
   public HmsHandlerContext getHmsContext() {
      // Null when no HMS server was given to the builder.
      return _hmsContext;
   }

   /*
    * @see com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext#getHmsRemoteLoginContext()
    */
   @Override
   public HmsRemoteLoginHandlerContext getHmsRemoteLoginContext() {
      return _hmsRemoteLoginContext;
   }
   
   @Override
   public FreeHandlerContext getFreeContext() {
      return _freeContext;
   }
   
   @Override
   public AuthHandlerContext getAuthContext() {
      return _authContext;
   }
   
   /*
    * @see com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext#getConfigContext()
    */
   @Override
   public DrConfigHandlerContext getConfigContext() {
      // Null when no config service was given to the builder.
      return _drConfigContext;
   }
   
   @Override
   public DrConfigAuthHandlerContext getConfigAuthContext() {
      return _drConfigAuthContext;
   }

   @Override
   public NoContext getNoContext() {
      // Always present, like the free and auth contexts.
      return _noContext;
   }
   
   
   @Override
   public <T extends DrData, P extends DrData> Promise<P> dispatch(String operationId,
                                                                   Map<String, Object> propertyMap,
                                                                   T input,
                                                                   URI uri) {
      @SuppressWarnings("unchecked")
      final RestApiStub<T, P> apiStub = (RestApiStub<T,P>) RestApiStubRegistry.getApiStub(operationId);
      // This whole request context is passed to the stub, so nested calls see the same
      // credentials, topology and servers.
      return apiStub.invoke(this, propertyMap, input, uri);
   }
}
