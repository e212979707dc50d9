/*
 * Sends single GET or POST requests, each on a new asynchronous client from AsyncClientUtils, and
 * reports the outcome through the project's Promise type. HttpResponsePromise is the
 * FutureCallback given to the client, so the client's completion, failure or cancellation settles
 * the promise. POST returns a promise of the response and uses the relay as its entity; GET passes
 * the response to the caller's consumer and returns nothing. Each private worker starts the client
 * and executes the request. It closes the client in a callback on the materialized promise, or at
 * once if starting or executing throws a RuntimeException.
 */
package com.vmware.dr.http.io;

import com.vmware.dr.http.AsyncHttpRelay;
import com.vmware.dr.http.AsyncHttpResponseConsumer;
import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.CancellationException;

import org.apache.commons.lang.Validate;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.nio.client.methods.HttpAsyncMethods;
import org.apache.http.nio.protocol.HttpAsyncRequestProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResponseController {

   private static final Logger LOGGER = LoggerFactory.getLogger(HttpResponseController.class);

   /**
    * Maps the client's FutureCallback outcomes onto the promise; cancellation becomes a
    * CancellationException error.
    */
   static final class HttpResponsePromise<T> extends PromiseImpl<T> implements FutureCallback<T> {

      @Override
      public void cancelled() {
         setError(new CancellationException());
      }

      @Override
      public void completed(T result) {
         setResult(result);
      }

      @Override
      public void failed(Exception exc) {
         setError(exc);
      }

   }


   public static void doGet(URI url, String thumbprint, Header sessionHeader, AsyncHttpResponseConsumer responseConsumer) {

      Validate.notNull(url, "url");

      final HttpGet request = new HttpGet(url);
      request.setHeader(sessionHeader);

      LOGGER.debug("Sending request " + request.getRequestLine());
      // GET uses the proxy GET socket timeout from Config, not the default socket timeout.
      CloseableHttpAsyncClient http = AsyncClientUtils.createClient(thumbprint, (int)Config.get().getProxyGetSocketTimeout());
      doGet(request, http, responseConsumer);
   }

   public static Promise<HttpResponse> doPost(URI url, String thumbprint, Header sessionHeader, AsyncHttpRelay relay) {
      // Falls back to Config's default socket timeout.
      return doPost(url, thumbprint, sessionHeader, relay, Config.get().getSocketTimeout());
   }


   public static Promise<HttpResponse> doPost(URI url, String thumbprint, Header sessionHeader, AsyncHttpRelay relay, long socketTimeout) {

      Validate.notNull(url, "url");

      final HttpPost request = new HttpPost(url);
      request.setEntity(relay);
      request.setHeader(sessionHeader);

      LOGGER.debug("Sending request " + request.getRequestLine());
      CloseableHttpAsyncClient http = AsyncClientUtils.createClient(thumbprint, (int)socketTimeout);
      return doPost(request, http);
   }


   private static Promise<HttpResponse> doPost(final HttpUriRequest request, final CloseableHttpAsyncClient http) {

      try {

         // The client must be started before execute can run the request.
         http.start();

         final HttpResponsePromise<HttpResponse> result = new HttpResponsePromise<>();
         http.execute(request, result);
         // Closing waits for this callback, so the client and its connections stay open while the
         // request is in flight.
         result.materialize().onSuccess(ununsed -> {
            try {
               http.close();
            } catch (IOException e) {
               // Ignore
            }
         });

         return result;
      }  catch (RuntimeException e) {
         try {
            http.close();
         } catch (IOException ex) {
            // Ignore
         }

         // Failures from start or execute come back as a rejected promise rather than being
         // thrown.
         return Promises.reject(new DrClientProtocolException(e));
      }
   }

   private static void doGet(final HttpUriRequest request, final CloseableHttpAsyncClient http, final AsyncHttpResponseConsumer responseConsumer) {

      try {
         http.start();

         final HttpResponsePromise<Void> result = new HttpResponsePromise<>();
         final HttpAsyncRequestProducer producer =
               HttpAsyncMethods.create(request);
         // responseConsumer handles the response itself; result only carries the overall outcome.
         http.execute(producer, responseConsumer, result);
         result.materialize().onSuccess(ununsed -> {
            try {
               http.close();
            } catch (IOException e) {
               // Ignore
            }
            // The producer was created here from the request, so it is closed here as well.
            try {
               producer.close();
            } catch (IOException e) {
               // Ignore
            }
         });
      } catch (RuntimeException e) {

         try {
            http.close();
         } catch (IOException ex) {
            // Ignore
         }
         // Unlike doPost, this rethrows the failure to the caller after closing the client.
         throw e;
      }
   }
}
