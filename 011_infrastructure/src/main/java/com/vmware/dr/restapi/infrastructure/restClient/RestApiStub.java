/*
 * Provides the base for asynchronous REST calls to a remote server. A subclass implements invoke,
 * fills a RequestSpec and passes it to invokeInt, which picks GET or POST. Each call takes a
 * pooled Jersey client for the server address, adds a Basic Authorization header built from the
 * request context's credentials and submits the request asynchronously. The promise handed back is
 * the invocation callback itself. It settles when Jersey reports the outcome: 4xx and 5xx
 * responses and body-read errors become errors, and other responses are read into the requested
 * result type.
 */
package com.vmware.dr.restapi.infrastructure.restClient;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.http.HttpUtils;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.ws.rs.client.AsyncInvoker;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation.Builder;
import javax.ws.rs.client.InvocationCallback;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyClient;
import org.glassfish.jersey.client.JerseyWebTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is the type of the request input, which POST sends as the body, and P is the type the returned
 * promise resolves to.
 */
public abstract class RestApiStub<T, P> {
   private static final Logger LOGGER = LoggerFactory.getLogger(RestApiStub.class);

   /**
    * Implemented by subclasses; in this class the HTTP layer is reached only through invokeInt.
    */
   public abstract Promise<P> invoke(DrRequestContext currentContext,
                                                            Map<String, Object> queryParamsMap,
                                                            T input,
                                                            URI serverAddress);

   protected Promise<P> invokeInt(RequestSpec<T,P> requestSpec){
      // The match is exact and case-sensitive, so values such as "get" or "PUT" fall through to
      // the rejected promise below; a null method makes the String switch throw
      // NullPointerException instead of rejecting.
      switch(requestSpec.getHttpMethod()) {
      case "GET":
         return this.invokeGet(requestSpec);
      case "POST":
         return this.invokePost(requestSpec);
      }
      return Promises.reject(new UnsupportedOperationException("Unsupported http method " + requestSpec.getHttpMethod()));
   }

   @SuppressWarnings("unchecked")
   private Promise<P> invokeGet(RequestSpec<T,P> requestSpec) {
      // Only the three client-setup exceptions become a rejected promise; any other exception
      // thrown here propagates to the caller.
      try {
         AsyncInvoker asyncInvoker = getAsyncInvoker(requestSpec.getContext(), requestSpec.getPath(), requestSpec.getServerAddress());
         // The callback doubles as the returned promise, so the caller holds it before the request
         // finishes and it settles when Jersey calls completed or failed.
         ApiStubInvocationCallback<P> callbackPromise = new ApiStubInvocationCallback<P>(requestSpec.getReturnType(),requestSpec.getGenericReturnType());
         asyncInvoker.get(callbackPromise);
         return callbackPromise;

      } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
         LOGGER.error("Cannot create API client", e);
         return Promises.reject(e);
      }
   }

   @SuppressWarnings("unchecked")
   private Promise<P> invokePost(RequestSpec<T, P> requestSpec) {
      try {
         AsyncInvoker asyncInvoker = getAsyncInvoker(requestSpec.getContext(), requestSpec.getPath(), requestSpec.getServerAddress());
         ApiStubInvocationCallback<P> callbackPromise = new ApiStubInvocationCallback<P>(requestSpec.getReturnType(),requestSpec.getGenericReturnType());
         // The input is wrapped with the spec's media type as the request body; the GET path above
         // sends no body and ignores the input.
         asyncInvoker.post(Entity.entity(requestSpec.getInput(), requestSpec.getInputMediaType()), callbackPromise);
         return callbackPromise;
      } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
         LOGGER.error("Cannot create API client", e);
         return Promises.reject(e);
      }
   }

   private AsyncInvoker getAsyncInvoker(DrRequestContext currentContext, String path, URI serverAddress) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
      // Clients are reused per server address, so TLS and timeout setup happen once per server
      // rather than once per call.
      JerseyClient client = RestClientPool.getClient(serverAddress);
      // The spec's path is appended to the server address to form the request URI.
      JerseyWebTarget webTarget = client.target(serverAddress.toString()).path(path);
      // Every request carries a Basic Authorization header derived from the context credentials,
      // so the spec's context must be set before invoking.
      Builder builder = webTarget.request().header("Authorization", AuthUtils.getBasicAuthorizationHeaderValue(currentContext.credentials().toHeaderValue()));
      return builder.async();
   }

   private static final class ApiStubInvocationCallback<P> extends PromiseImpl<P> implements InvocationCallback<Response>{

      private final Class<? extends P> _returnType;
      private final GenericType<? extends P> _genericReturnType;

      ApiStubInvocationCallback(Class<? extends P> returnType, GenericType<? extends P> genericReturnType){
         _returnType = returnType;
         _genericReturnType = genericReturnType;
      }

      @Override
      public void completed(Response response) {
         // Statuses are classified by series, and only client (4xx) and server (5xx) errors count
         // as failures, so 1xx and 3xx responses take the entity-reading branch.
         HttpUtils.HttpStatusSeries statusSeries = HttpUtils.HttpStatusSeries.valueOf(response.getStatus());
         if (statusSeries == HttpUtils.HttpStatusSeries.CLIENT_ERROR || statusSeries == HttpUtils.HttpStatusSeries.SERVER_ERROR) {
            LOGGER.warn("Received failed response: {}", statusSeries.value());
            try {
               // The error body is read as an Exception; if that read itself throws, the read
               // exception is reported instead of the response body.
               fail(response.readEntity(Exception.class));
            } catch (Exception ex) {
               fail(ex);
            }
         } else {
            P entity = null;
            try{
               // A Class return type wins over a GenericType when both are set; with neither, the
               // body is not read and the promise resolves to null.
               if ( _returnType != null) {
                  entity = response.readEntity(_returnType);
               }else if(_genericReturnType != null) {
                  entity = response.readEntity(_genericReturnType);
               }
            }
            catch(Exception ex){
               LOGGER.warn("Failed to read entity from response", ex);
               fail(ex);
               // Returning here keeps setResult from running after the promise has already failed.
               return;
            }
            setResult(entity);
         }
      }

      @Override
      public void failed(Throwable throwable) {
         fail(throwable);
      }

      /**
       * Every failure path funnels through here, so each error is logged and wrapped the same way
       * before it settles the promise.
       */
      private void fail(Throwable t) {
         LOGGER.warn("Received failed response", t);
         setError(Exceptions.wrap(t));
      }

   }

   /**
    * A mutable holder whose fields all start null; getters return exactly what was set, with no
    * validation or defaults.
    */
   public static final class RequestSpec<T,P>{
      private DrRequestContext _context;
      private String _path;
      private T _input;
      private String _inputMediaType;
      private Class<? extends P> _returnType;
      private GenericType<? extends P> _genericReturnType;
      private URI _serverAddress;
      private String _httpMethod;

      public DrRequestContext getContext() {
         return _context;
      }
      public void setContext(DrRequestContext context) {
         this._context = context;
      }
      public String getPath() {
         return _path;
      }
      public void setPath(String path) {
         this._path = path;
      }
      public T getInput() {
         return _input;
      }
      public void setInput(T input) {
         this._input = input;
      }
      public String getInputMediaType() {
         return _inputMediaType;
      }
      public void setInputMediaType(String inputMediaType) {
         this._inputMediaType = inputMediaType;
      }
      public Class<? extends P> getReturnType() {
         return _returnType;
      }

      public void setReturnType(Class<? extends P> returnType) {
         this._returnType = returnType;
      }

      public URI getServerAddress() {
         return _serverAddress;
      }
      public void setServerAddress(URI serverAddress) {
         this._serverAddress = serverAddress;
      }
      public String getHttpMethod() {
         return _httpMethod;
      }
      public void setHttpMethod(String httpMethod) {
         this._httpMethod = httpMethod;
      }

      public GenericType<? extends P> getGenericReturnType() {  return _genericReturnType; }

      public void setGenericReturnType(GenericType<? extends P> genericReturnType) {
         _genericReturnType = genericReturnType;
      }
   }
}
