/*
 * Issues HTTP GET requests through a shared DrHttpAsyncClient and registers each request's
 * thumbprint before sending it. connectParallel starts every request at once, then waits on the
 * futures in list order. It turns each 200 response into a typed object with Jackson, and every
 * other outcome into a DrHttpResponse carrying an exception. With awaitOnlyFirstSuccessful set, it
 * stops at the first success in list order and cancels the rest. Disposing the connection disposes
 * the shared client.
 */
package com.vmware.dr.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.http.HttpUtils;
import com.vmware.dr.ui.tools.utilities.Disposable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.FutureCallback;

/**
 * Http connection handler
 */
public class DrHttpConnection implements Disposable {

   /**
    * A no-op callback for callers that use only the returned future.
    */
   public static final FutureCallback<HttpResponse> EMPTY_CALLBACK = new FutureCallback<HttpResponse>() {
      @Override
      public void completed(HttpResponse httpResponse) {
      }

      @Override
      public void failed(Exception e) {

      }

      @Override
      public void cancelled() {

      }
   };

   /**
    * Holds the information needed for a Http connection
    */
   public static class ConnectionRequest<T> {
      private URL _url;
      private String _thumbprint;
      private Class<T> _clazz;

      /**
       * Extending Exception because this will be handled locally
       */
      public static class ConversionFailedException extends Exception {
         public ConversionFailedException(String message) {
            super(message);
         }
      }

      public ConnectionRequest(URL url, String thumbprint, Class<T> clazz) {
         Validate.notNull(url, "url");
         Validate.notNull(thumbprint, "thumbprint");
         Validate.notNull(clazz, "clazz");

         _url = url;
         _thumbprint = thumbprint;
         _clazz = clazz;
      }

      public URL getUrl() {
         return _url;
      }

      public String getThumbprint() {
         return _thumbprint;
      }

      public Class<T> getClazz() {
         return _clazz;
      }

      T convertResponseBody(String responseBody) throws ConversionFailedException {
         // A new ObjectMapper is made per call. Any IOException from Jackson, malformed JSON
         // included, becomes ConversionFailedException with the whole body in its message.
         ObjectMapper mapper = new ObjectMapper();
         try {
            return mapper.readValue(responseBody, _clazz);
         } catch (IOException ioEx) {
            String msg = "Could not deserialize response: " + responseBody + " . For class " + _clazz;
            LOGGER.warn(msg);
            throw new ConversionFailedException(msg);
         }
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }
         if (!(o instanceof ConnectionRequest)) {
            return false;
         }
         ConnectionRequest<?> that = (ConnectionRequest<?>) o;
         // The class is not compared, so two requests with the same URL and thumbprint are equal
         // even when their target classes differ; hashCode matches this.
         return _url.equals(that._url) && _thumbprint.equals(that._thumbprint);
      }

      @Override
      public int hashCode() {
         return Objects.hash(_url, _thumbprint);
      }
   }

   /**
    * Wraps Http response, so that either you get an exception
    * or a respose body
    * @param <T>
    */
   public static class DrHttpResponse<T> {
      private final T _response;
      private final Exception _exception;
      private final ResponseState _state;

      public enum ResponseState {
         completed,
         failed,
         cancelled
      };

      /**
       * A completed response may still hold null, for example when Jackson maps the body "null" to
       * null.
       */
      public DrHttpResponse(T response) {
         _response = response;
         _exception = null;
         _state = ResponseState.completed;
      }

      public DrHttpResponse(Exception exception) {
         _response = null;
         _exception = exception;
         // Cancellation is recognised by type; any other exception, including a non-200 status
         // wrapped in RuntimeException, counts as failed.
         _state = (exception instanceof java.util.concurrent.CancellationException)
               ? ResponseState.cancelled
               : ResponseState.failed;
      }

      public ResponseState getState() {
         return _state;
      }

      public T getResponse() {
         return _response;
      }

      public Exception getException() {
         return _exception;
      }
   }

   private static final Log LOGGER = LogFactory.getLog(DrHttpConnection.class);

   private final DrHttpAsyncClient _drHttpAsyncClient;

   public DrHttpConnection(DrHttpAsyncClient drHttpAsyncClient) {
      Validate.notNull(drHttpAsyncClient, "drHttpAsyncClient");
      _drHttpAsyncClient = drHttpAsyncClient;
   }

   public Future<HttpResponse> connectWithHttpClient(URL url, String thumbprint,
         FutureCallback<HttpResponse> callback) throws URISyntaxException {

      return connectWithHttpClientInt(url, thumbprint, callback);
   }

   public <T, Y extends ConnectionRequest<T>> Map<Y, DrHttpResponse<T>> connectParallel(List<Y> requests,
         boolean awaitOnlyFirstSuccessful) throws URISyntaxException, InterruptedException {

      // Null or empty input returns an immutable empty map without touching the client.
      if (requests == null || requests.isEmpty()) {
         return Collections.emptyMap();
      }

      LOGGER.debug("Executing " + requests.size() + " requests in parallel.");
      // Start all requests
      Map<Y, Future<HttpResponse>> requestToResponse = new LinkedHashMap<Y, Future<HttpResponse>>();
      for (Y request : requests) {
         // Every request is sent before any is awaited, so they all run at the same time.
         try {
            requestToResponse.put(request, connectWithHttpClientInt(request.getUrl(),
                  request.getThumbprint(), EMPTY_CALLBACK));
         } catch (URISyntaxException e) {
            cancelAll(requestToResponse.values());
            throw e;
         }
      }

      // Wait for all requests (or at least the first successful).
      Map<Y, DrHttpResponse<T>> results = new LinkedHashMap<Y, DrHttpResponse<T>>();
      for (Iterator<Map.Entry<Y, Future<HttpResponse>>> iterator = requestToResponse.entrySet()
            .iterator(); iterator.hasNext();) {
         Map.Entry<Y, Future<HttpResponse>> entry = iterator.next();
         Y request = entry.getKey();
         DrHttpResponse<T> response;
         try {
            // get blocks until this request finishes; on InterruptedException the started requests
            // are cancelled and it leaves the method, so the results gathered so far are lost.
            HttpResponse httpResponse = entry.getValue().get();
            // Only status 200 counts as success; a 204 or 302, for example, becomes a failed
            // response whose RuntimeException names the URL and the code.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
               String responseBody = HttpUtils.getResponseBody(httpResponse);
               response = new DrHttpResponse<>(request.convertResponseBody(responseBody));
            } else {
               String msg = String.format("Http request %s failed with status code: %s .",
                     request.getUrl(), httpResponse.getStatusLine().getStatusCode());
               LOGGER.debug(msg);
               response = new DrHttpResponse<>(new RuntimeException(msg));
            }
         } catch (ExecutionException | CancellationException | IOException |
                  ConnectionRequest.ConversionFailedException e) {
            response = new DrHttpResponse<>(e);
         } catch (InterruptedException e) {
            cancelAll(requestToResponse.values());
            throw e;
         }
         results.put(request, response);

         // Success means no exception, so a completed response with a null body also stops the
         // loop.
         if (awaitOnlyFirstSuccessful && response.getException() == null) {
            // Stop on first success, cancel the rest
            while (iterator.hasNext()) {
               Map.Entry<Y, Future<HttpResponse>> otherEntry = iterator.next();
               LOGGER.debug("Canceling http request " + otherEntry.getKey().getUrl());
               try {
                  // Cancelled requests get no entry in the results, so the map can be smaller than
                  // the input; with three requests where the first succeeds, only one entry comes
                  // back.
                  otherEntry.getValue().cancel(true);
               } catch (Exception e) {
                  LOGGER.warn("Canceling http request " + otherEntry.getKey().getUrl() + " failed.", e);
               }
            }
            break;
         }
      }
      LOGGER.debug("Waiting for responses done. " + results.size() + " awaited.");
      return results;
   }

   @Override
   public void dispose() {
      // Closes the client that was passed into the constructor.
      _drHttpAsyncClient.dispose();
   }

   private Future<HttpResponse> connectWithHttpClientInt(URL url, String thumbprint,
         FutureCallback<HttpResponse> callback) throws URISyntaxException {

      LOGGER.info("Connecting to: " + url);
      // The thumbprint is registered on every call, before the request is executed.
      _drHttpAsyncClient.addThumbprint(thumbprint);
      // Going through toURI rejects URLs that are not valid URIs with URISyntaxException before
      // anything is sent.
      HttpGet get = new HttpGet(url.toURI().toString());
      // getHttpClient starts the client if needed; the callback is told of completion as well as
      // the returned future.
      return _drHttpAsyncClient.getHttpClient().execute(get, callback);
   }

   private static void cancelAll(Iterable<Future<HttpResponse>> futures) {
      for (Future<HttpResponse> future : futures) {
         future.cancel(true);
      }
   }

}
