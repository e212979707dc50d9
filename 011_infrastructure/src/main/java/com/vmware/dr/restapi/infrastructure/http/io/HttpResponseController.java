/*
 * Sends single GET and POST requests asynchronously. Each call gets a new client from
 * AsyncClientUtils, starts it, executes one request and closes it once the result settles.
 * HttpResponsePromise adapts the client's FutureCallback into the Promise type. Results come back
 * in one of two ways: a Promise of the whole HttpResponse, or a caller-supplied
 * AsyncHttpResponseConsumer that streams the body. If starting or executing throws, the client is
 * closed at once. The Promise methods then return a rejected promise, while the consumer method
 * rethrows.
 */
package com.vmware.dr.restapi.infrastructure.http.io;

import com.vmware.dr.restapi.infrastructure.http.AsyncHttpRelay;
import com.vmware.dr.restapi.infrastructure.http.AsyncHttpResponseConsumer;
import com.vmware.dr.restapi.infrastructure.protocol.DrClientProtocolException;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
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

/**
 * Asynchronous Http communication utilities.
 *
 */
public class HttpResponseController {
   private final static Logger LOGGER = LoggerFactory.getLogger(HttpResponseController.class);

   /**
    * Turns the three callback outcomes into promise state: a result on completion, the exception
    * on failure, and a new CancellationException on cancellation.
    */
   final static class HttpResponsePromise<T> extends PromiseImpl<T> implements
         FutureCallback<T> {
      @Override
      public void cancelled() {
         this.setError(new CancellationException());
      }

      @Override
      public void completed(T result) {
         this.setResult(result);
      }

      @Override
      public void failed(Exception ex) {
         this.setError(ex);
      }
   }


   /**
    * Sends no session header. Certificates are checked against the given keystore and verifier,
    * and the client uses Config timeouts.
    */
   public static Promise<HttpResponse> doGet(URI url, KeyStore sslStore, ThumbprintVerifier verifier) {
      Validate.notNull(url, "url");

      HttpGet request = new HttpGet(url);
      final CloseableHttpAsyncClient http = AsyncClientUtils.createClient(sslStore, verifier);
      return doRequest(request, http);
   }

   /**
    * Returns nothing. The response reaches the caller only through responseConsumer, and the
    * socket timeout is Config.getProxyGetSocketTimeout cast to int.
    */
   public static void doGet(URI url, String thumbprint, Header sessionHeader, AsyncHttpResponseConsumer responseConsumer) {
      Validate.notNull(url, "url");

      HttpGet request = new HttpGet(url);
      // setHeader replaces any header of the same name already on the request.
      request.setHeader(sessionHeader);
      LOGGER.debug("Sending request " + request.getRequestLine());

      final CloseableHttpAsyncClient http =
            AsyncClientUtils.createClient(thumbprint, (int) Config.get().getProxyGetSocketTimeout());
      doRequest(request, http, responseConsumer);
   }

   /**
    * The same with the certificates checked against the given keystore and verifier, and the
    * given socket timeout.
    */
   public static void doGet(URI url, KeyStore sslStore, ThumbprintVerifier verifier,
         Header sessionHeader, AsyncHttpResponseConsumer responseConsumer, long socketTimeout) {
      Validate.notNull(url, "url");

      HttpGet request = new HttpGet(url);
      request.setHeader(sessionHeader);
      LOGGER.debug("Sending request " + request.getRequestLine());

      final CloseableHttpAsyncClient http =
            AsyncClientUtils.createClient(sslStore, verifier, Math.toIntExact(socketTimeout));
      doRequest(request, http, responseConsumer);
   }

   public static Promise<HttpResponse> doPost(URI url, String thumbprint, Header sessionHeader, AsyncHttpRelay relay) {
      // Uses the Config socket timeout as the default.
      return doPost(url, thumbprint, sessionHeader, relay, Config.get().getSocketTimeout());
   }

   public static Promise<HttpResponse> doPost(URI url, String thumbprint,
                                              Header sessionHeader, AsyncHttpRelay relay,
                                              long socketTimeout) {
      Validate.notNull(url, "url");

      HttpPost request  = new HttpPost(url);
      // The relay is the POST body, so the body's content comes from the relay.
      request.setEntity(relay);
      request.setHeader(sessionHeader);
      LOGGER.debug("Sending request " + request.getRequestLine());

      // Math.toIntExact throws ArithmeticException for values past int range, such as 3000000000.
      // This happens before any client exists, so it reaches the caller directly instead of as a
      // rejected promise.
      final CloseableHttpAsyncClient http = AsyncClientUtils.createClient(thumbprint,
                                                      Math.toIntExact(socketTimeout));
      return doPost(request, http);
   }

   /**
    * Same flow as the Promise form of doRequest. Here a startup failure is wrapped in
    * DrClientProtocolException, and an IOException from close is dropped.
    */
   private static Promise<HttpResponse> doPost(final HttpUriRequest request, final CloseableHttpAsyncClient http) {
      try {
         // The client must be started before execute, because its IO reactor only dispatches once
         // running.
         http.start();
         final HttpResponsePromise<HttpResponse> resultPromise = new HttpResponsePromise<>();
         http.execute(request, resultPromise);

         // ensure that we will get rid of client when we are done
         resultPromise.materialize().onSuccess(
               v -> {
                  // The close is chained on the materialized promise, so it runs after the
                  // exchange has settled, not inline after execute.
                  try {
                     http.close();
                  } catch (IOException e) {
                     // TODO: log error
                  }
               });

         return resultPromise;
      } catch (RuntimeException e) {
         try {
            http.close();
         } catch (IOException unused) {
            // TODO: log error
         }

         return Promises.reject(
               new DrClientProtocolException(e));
      }
   }

   /**
    * On a startup failure, an IOException from close is attached to the original exception as
    * suppressed. The promise is then rejected with that exception unwrapped.
    */
   private static Promise<HttpResponse> doRequest(final HttpUriRequest request, final CloseableHttpAsyncClient http) {
      try {
         http.start();
         final HttpResponsePromise<HttpResponse> resultPromise = new HttpResponsePromise<>();
         http.execute(request, resultPromise);

         // ensure that we will get rid of client when we are done
         resultPromise.materialize().onSuccess(
               v -> {
                  try {
                     http.close();
                  } catch (IOException e) {
                     // TODO: log error
                  }
               });

         return resultPromise;
      } catch (RuntimeException e) {
         try {
            http.close();
         } catch (final IOException io) {
            e.addSuppressed(io);
         }

         return Promises.reject(e);
      }
   }

   /**
    * The producer is built from the request so the caller's consumer can take the response
    * directly. Once the promise settles, both the client and the producer are closed.
    */
   private static void doRequest(final HttpUriRequest request,
                                 final CloseableHttpAsyncClient http,
                                 final AsyncHttpResponseConsumer responseConsumer) {
      try {
         http.start();

         // The result type is Void because the consumer handles the body. The promise only signals
         // completion or failure.
         final HttpResponsePromise<Void> resultPromise = new HttpResponsePromise<Void>();
         final HttpAsyncRequestProducer producer = HttpAsyncMethods.create(request);
         http.execute(producer, responseConsumer, resultPromise);

         // ensure that we will get rid of client when we are done
         resultPromise.materialize().onSuccess(
               v -> {
                  try {
                     http.close();
                  } catch (IOException e) {
                     // TODO: log error
                  }

                  try {
                     producer.close();
                  } catch (IOException e) {
                     // TODO: log error
                  }
               });
      } catch (RuntimeException ex) {
         try {
            http.close();
         } catch (final IOException iox) {
            // TODO: log error
         }
         // Unlike the Promise methods, startup failures are rethrown to the caller instead of
         // being returned as a rejected promise.
         throw ex;
      }
   }
}
