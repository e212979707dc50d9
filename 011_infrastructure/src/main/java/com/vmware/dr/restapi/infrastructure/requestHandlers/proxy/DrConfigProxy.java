/*
 * Relays HTTP traffic from REST API requests to the DR config service, sending the caller's
 * session ID in a header along with the configured thumbprint. GETs stream straight into the
 * servlet response. Uploads go through an AsyncHttpRelay: startProxy registers one relay per
 * session ID, sendChunk feeds request bodies into it, and stopProxy or cancelProxy removes it and
 * finishes or aborts it. A periodic sweep shares the session map and cancels relays whose expiry
 * has passed.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.proxy;

import com.vmware.dr.restapi.infrastructure.http.AsyncHttpRelay;
import com.vmware.dr.restapi.infrastructure.http.AsyncHttpResponseConsumer;
import com.vmware.dr.restapi.infrastructure.http.io.HttpResponseController;
import com.vmware.dr.restapi.infrastructure.protocol.DrClientProtocolException;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.dr.ui.tools.utilities.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DrConfigProxy relays requests between DR-RestAPI and the DR-ConfigService runtime.
 */
class DrConfigProxy {

   private static final Logger LOGGER = LoggerFactory.getLogger(DrConfigProxy.class);

   /**
    * Header name carrying the caller's session ID on every outbound request to the config service.
    */
   private static final String DR_SESSION_ID = "dr.config.service.sessionid";

   // Timeouts for relays
   private static final long CLEANUP_TIMEOUT = 60L;  // 60 seconds between sweeps of expired relays
   /**
    * Each chunk pushes expiry to now plus this value. With the 60 second sweep, an idle relay is
    * cancelled roughly 10 to 11 minutes after its last chunk.
    */
   private static final long TIMEOUT = 600000L;      // 10 minute lifetime of requests
   // Thread pool for cleanup
   private static final ScheduledExecutorService SCHED_EXEC = ExecutorUtils.getScheduledExecutor();
   // Cache of relay server side session IDs to relay requests
   private final ConcurrentHashMap<String, Pair<AsyncHttpRelay, Date>> _sessionToRelay = new ConcurrentHashMap<>();

   DrConfigProxy() {
      scheduleCleanup();
   }

   /**
    * Proxy for GET requests
    *
    * @param proxyUri             - URI to proxy target
    * @param sessionId            - sessionId to use on proxy communication to implicate authentication
    * @param response             - HttpServletResponse which will receive GET data
    * @return The AsyncListener to complete the writeEntity stream
    * @throws IOException in case of an I/O error.
    */
   AsyncHttpResponseConsumer.WriteListenerPromise proxyGet(
         URI proxyUri, String sessionId, HttpServletResponse response
   ) throws IOException {
      final String thumbprint = Config.get().getConfigServiceThumbprint();

      AsyncHttpResponseConsumer responseConsumer = new AsyncHttpResponseConsumer(response);

      // The consumer writes the target's response into the servlet response. This request is not
      // tracked in the relay map, so the sweep and cancelProxy never touch it.
      HttpResponseController.doGet(
            proxyUri,
            thumbprint,
            new BasicHeader(DR_SESSION_ID, sessionId),
            responseConsumer
      );

      return responseConsumer.getResultPromise();
   }

   /**
    * Start an asynchronous relay job which will stream data
    *
    * @param proxyUri         - URI to proxy target
    * @param sessionId        - sessionId to use on proxy communication to implicate authentication
    * @param contentType      - target server side content type header
    * @param contentSize      - target server side content size header
    * @return Promise which represents beginning of relay
    */
   Promise<String> startProxy(URI proxyUri, String sessionId, String contentType, long contentSize) {
      final String thumbprint = Config.get().getConfigServiceThumbprint();

      AsyncHttpRelay relay = new AsyncHttpRelay(contentType, contentSize);
      // Example: a relay started at t=0 ms expires at 600000 ms unless a chunk resets it.
      Date expireTime = new Date(System.currentTimeMillis() + TIMEOUT);
      // Attempt to reserve the sessionId->relay mapping, failing if one is already present.
      final Pair<AsyncHttpRelay, Date> existingPair;
      final Pair<AsyncHttpRelay, Date> pair = new Pair<>(relay, expireTime);
      // putIfAbsent makes the check and the reservation atomic, so two concurrent starts for one
      // session ID cannot both register a relay; the losing relay is never started.
      if ((existingPair = _sessionToRelay.putIfAbsent(sessionId, pair)) != null) {
         Date currentTime = new Date();
         // An expired entry still causes the rejection below. Sweeping now lets a retry succeed
         // instead of waiting for the scheduled sweep.
         if (existingPair.second().before(currentTime)) {
            // If the existing pair looks expired remove them proactively now
            cleanupExpiredRequests();
         }
         return Promises.reject(new IllegalStateException("Already has in-flight relay request."));
      }

      // The promise from start is not kept, so the empty-string result only means the relay was
      // registered and started, not that the target answered.
      relay.start(proxyUri, thumbprint, new BasicHeader(DR_SESSION_ID, sessionId));
      return Promises.resolve("");
   }

   /**
    * Cancel an in-progress request relay
    *
    * @param sessionId to target
    * @return Promise which represents completion of canceling the relay
    */
   Promise<String> cancelProxy(String sessionId) {
      AsyncHttpRelay relay;
      // Removing before cancelling frees the session ID at once, so a new startProxy can succeed
      // while the old relay shuts down.
      if ((relay = removeRelay(sessionId)) == null) {
         return Promises.reject(new IllegalStateException("No existing relay."));
      }

      relay.cancel();
      return Promises.resolve("");
   }

   /**
    * Stops the in-progress request relay ends the target connection, and obtains the server side response.
    *
    * @param sessionId to target
    * @return Promise which represents completion of stop and the server side response body
    */
   Promise<String> stopProxy(String sessionId) {
      AsyncHttpRelay relay;
      // The mapping is removed first, so a second stopProxy or a late sendChunk for this session
      // is rejected.
      if ((relay = removeRelay(sessionId)) == null) {
         return Promises.reject(new IllegalStateException("No existing relay."));
      }

      return completeRelay(relay);
   }

   /**
    * Transmit a chunk of data
    *
    * @param servletRequest source request with stream to transmit
    * @param sessionId to target
    * @return Promise which represents completion of the applying the chunk.
    */
   Promise<String> sendChunk(HttpServletRequest servletRequest, String sessionId
   ) throws IOException {
      AsyncHttpRelay relay;
      // Uses get rather than remove, because a session sends many chunks to the same relay until
      // stopProxy.
      if ((relay = getRelay(sessionId)) == null) {
         return Promises.reject(new IllegalStateException("No existing relay."));
      }
      // Each chunk reset the timeout to avoid expires while in-flight, but late chunks will be rejected without a
      // started relay
      resetExpiration(sessionId);

      // getInputStream may throw IOException synchronously rather than as a rejected promise; on
      // success the chunk result is replaced with an empty string.
      return relay.setInputStream(servletRequest.getInputStream()).thenApply(result -> "");
   }

   /**
    * Handle the simplest use case: data is small and transferred in a single block
    *
    * @param proxyUri           - URI to proxy target
    * @param sessionId          - sessionId to use on proxy communication to implicate authentication
    * @param contentType        - target server side content type header
    * @param contentSize        - target server side content size header
    * @param servletInputStream - servlet request source of data to relay
    * @return Promise which represents completion of streaming to target and the response body
    */
   Promise<String> singleChunkPost(
         URI proxyUri, String sessionId, String contentType, long contentSize, ServletInputStream servletInputStream
   ) {

      // This relay is never put in the session map, so it is independent of startProxy,
      // cancelProxy and the expiry sweep for the same session ID.
      AsyncHttpRelay relay = new AsyncHttpRelay(contentType, contentSize);

      // Start the relay, ignore the response header, we shortcut immediately to setting body.
      Promise<HttpResponse> responsePromise =
            relay.start(proxyUri, Config.get().getConfigServiceThumbprint(),
                  new BasicHeader(DR_SESSION_ID, sessionId)
            );

      // Move all data and chain to outcome of entire transfer
      Promise<Void> transmitContentPromise = relay.setInputStream(servletInputStream);

      // Once all data is moved, complete the relay and obtain the response body
      Promise<String> responseEntityContent =
            transmitContentPromise.thenCompose(unused -> completeRelay(relay));

      // Joins the three stages but returns only the body from completeRelay; the header response
      // and the transfer serve only as completion points.
      return Promises.all(responsePromise, transmitContentPromise, responseEntityContent
      ).thenApply(resultAccessor -> resultAccessor.getResult(responseEntityContent));
   }

   private Promise<String> completeRelay(AsyncHttpRelay relay) {
      return relay.completeRelay().thenApply(serverResponse ->
            processProxyResponse(relay.getProxyURI(), serverResponse));
   }

   /**
    * When errors occur at the target and are relayed back during proxy actions, simply extract the response
    * body from the response and reflect that as the status.
    */
   private String processProxyResponse(URI proxyURL, HttpResponse httpResponse) {
      String responseEntityContent;
      HttpEntity entity = httpResponse.getEntity();
      // A response without an entity fails even for status 200, before any status check.
      if (entity == null) {
         final Exception ex = new RuntimeException("No http entity in proxy response from URL [" + proxyURL + "].");
         throw new DrClientProtocolException("No http entity in proxy response.", ex);
      }
      try (InputStream is = entity.getContent()) {
         // Reads the whole body as UTF-8 and flattens newlines so the text fits a single exception
         // message; example: body "a\nb" becomes "a b".
         responseEntityContent = IOUtils.toString(is, StandardCharsets.UTF_8).replace("\n", " ");
         // A blank body falls back to the status line's reason phrase as the message.
         if (StringUtils.isBlank(responseEntityContent)) {
            responseEntityContent = httpResponse.getStatusLine().getReasonPhrase();
         }
      } catch (IOException ex) {
         final Exception runtimeEx = new RuntimeException(
               "Failed to read content from proxy response from URL [" + proxyURL + "].", ex);
         throw new DrClientProtocolException("Failed to read content from proxy response.", runtimeEx);
      }
      
      // Status mapping: 401 gives NotAuthorizedException and 404 gives NotFoundException. Every
      // other status except 200, including 201 or 204, gives InternalServerErrorException. Each
      // exception carries the body text.
      if (httpResponse.getStatusLine().getStatusCode() == Response.Status.UNAUTHORIZED.getStatusCode()) {
         throw new NotAuthorizedException(responseEntityContent);
      }
      
      if (httpResponse.getStatusLine().getStatusCode() == Response.Status.NOT_FOUND.getStatusCode()) {
         throw new NotFoundException(responseEntityContent);
      }
      
      if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
         throw new InternalServerErrorException(responseEntityContent);
      }

      return responseEntityContent;
   }

   private AsyncHttpRelay getRelay(String sessionId) {
      Pair<AsyncHttpRelay, Date> pair = _sessionToRelay.get(sessionId);
      if (pair == null) {
         return null;
      }

      return pair.first();
   }

   /**
    * Atomic removal, so only one of concurrent cancel or stop calls for a session gets the relay;
    * the other sees null.
    */
   private AsyncHttpRelay removeRelay(String sessionId) {
      Pair<AsyncHttpRelay, Date> pair = _sessionToRelay.remove(sessionId);
      if (pair == null) {
         return null;
      }

      return pair.first();
   }

   private void resetExpiration(String sessionId) {
      Pair<AsyncHttpRelay, Date> pair = _sessionToRelay.get(sessionId);
      if (pair == null) {
         return;
      }

      // Updates the Date stored in the pair in place, so the sweep sees the new expiry without the
      // entry being replaced. Example: a chunk at 500000 ms moves expiry to 1100000 ms.
      pair.second().setTime(System.currentTimeMillis() + TIMEOUT);
   }

   /**
    * Collects entries whose expiry is before a single timestamp taken at the start, cancels their
    * relays, then removes those entries. It runs on the scheduler thread and from startProxy.
    */
   private void cleanupExpiredRequests() {
      Date current = new Date();
      Set<Map.Entry<String, Pair<AsyncHttpRelay, Date>>> entriesToRemove =
            _sessionToRelay.entrySet().stream().filter(entry -> entry.getValue().second().before(current)).collect(
                  Collectors.toSet());

      if (LOGGER.isDebugEnabled()) {
         entriesToRemove.forEach(entry -> LOGGER.debug("Removing [{}] initiated proxy workflow.", entry.getKey()));
      }

      entriesToRemove.forEach(entry -> entry.getValue().first().cancel());

      // Removal comes after cancellation, so startProxy calls for these session IDs keep being
      // rejected until this line runs.
      _sessionToRelay.entrySet().removeAll(entriesToRemove);
   }

   private void scheduleCleanup() {
      // Fixed delay, not fixed rate: each sweep starts 60 seconds after the previous one ends, and
      // the first runs 60 seconds after construction.
      SCHED_EXEC.scheduleWithFixedDelay(this::cleanupExpiredRequests, CLEANUP_TIMEOUT, CLEANUP_TIMEOUT,
            TimeUnit.SECONDS);
   }
}
