/*
 * Relays requests to the DR Config service, passing the configured thumbprint and the caller's
 * session id as a header. A GET is streamed straight into the servlet response. An upload uses a
 * per-session AsyncHttpRelay kept in _sessionToRelay: startProxy registers and starts it,
 * sendChunk feeds request bodies into it and pushes back its expiry, and stopProxy or cancelProxy
 * removes it to finish or abort it. Finishing reads the service reply as text and returns it
 * serialized as a DrResponse. A scheduled sweep cancels and drops relays whose expiry has passed,
 * so a session can start again after abandoning an upload.
 */
package com.vmware.dr.infrastructure.requesthandlers.proxy;

import com.vmware.dr.http.AsyncHttpRelay;
import com.vmware.dr.http.AsyncHttpResponseConsumer;
import com.vmware.dr.http.SerializationUtil;
import com.vmware.dr.http.io.HttpResponseController;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrResponse;
import com.vmware.dr.protocol.impl.DrResponseImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.dr.ui.tools.utilities.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link DrConfigProxy} class provides generic mechanism of proxying
 * incoming requests to DR Config service.
 */
class DrConfigProxy {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(DrConfigProxy.class);

   private static final String DR_SESSION_ID = "dr.config.service.sessionid";

   /**
    * Seconds between expiry sweeps, used both as the initial delay and as the fixed delay.
    */
   private static final long CLEANUP_TIMEOUT = 60;
   /**
    * Relay lifetime in milliseconds, 10 * 60 * 1000 = 600000 or ten minutes, counted from start or
    * from the last chunk.
    */
   private static final long TIMEOUT = 10 * 60 * 1000;

   private static final ScheduledExecutorService SCHED_EXEC = ExecutorUtils
         .getScheduledExecutor();

   /**
    * At most one relay per session id, paired with its expiry Date; resetExpiration mutates that
    * Date in place instead of replacing the pair.
    */
   private final ConcurrentHashMap<String, Pair<AsyncHttpRelay, Date>> _sessionToRelay =
         new ConcurrentHashMap<>();

   DrConfigProxy() {
      // Each instance schedules its own sweep on the shared executor.
      scheduleCleanup();
   }

   Promise<Void> proxyGet(URI proxyUri, String sessionId,
         HttpServletResponse response) throws IOException {

      String thumbprint = Config.get().getConfigServiceThumbprint();

      AsyncHttpResponseConsumer responseConsumer =
            new AsyncHttpResponseConsumer(response);

      // The consumer writes the service's reply into the servlet response, and its promise
      // completes when that consumer finishes.
      HttpResponseController.doGet(proxyUri, thumbprint,
            new BasicHeader(DR_SESSION_ID, sessionId), responseConsumer);

      return responseConsumer.getResultPromise();
   }

   Promise<byte[]> startProxy(URI proxyUri, String sessionId,
         String contentType, long contentSize) {
      String thumbprint = Config.get().getConfigServiceThumbprint();

      AsyncHttpRelay relay = new AsyncHttpRelay(contentType, contentSize);

      Date expireTime = new Date(System.currentTimeMillis() + TIMEOUT);
      Pair<AsyncHttpRelay, Date> pair = new Pair<>(relay, expireTime);
      Pair<AsyncHttpRelay, Date> existingPair;
      // putIfAbsent makes registration atomic, so when two starts race for one session, only one
      // registers and the other is rejected.
      if ((existingPair = _sessionToRelay.putIfAbsent(sessionId,
            pair)) != null) {
         Date currentTime = new Date();
         // An expired leftover triggers an early sweep so that the next start for this session can
         // succeed without waiting for the scheduled sweep; this call is still rejected.
         if (existingPair.second().before(currentTime)) {
            cleanupExpiredRequests();
         }
         return Promises.reject(new IllegalStateException(
               "Already has in-flight relay request"));
      }

      // The relay is started only after registration succeeds, so a rejected start never opens a
      // connection.
      relay.start(proxyUri, thumbprint,
            new BasicHeader(DR_SESSION_ID, sessionId));

      // An empty array only signals success; the service's real reply is returned by stopProxy.
      return Promises.resolve(new byte[] {});
   }

   Promise<byte[]> cancelProxy(String sessionId) {
      // Removing the relay first means a concurrent sendChunk or stopProxy for the same session
      // finds no relay and is rejected.
      AsyncHttpRelay relay = removeRelay(sessionId);

      if (relay == null) {
         return Promises.reject(
               new IllegalStateException("No existing relay"));
      }

      relay.cancel();

      return Promises.resolve(new byte[] {});
   }

   Promise<byte[]> stopProxy(String sessionId) {
      AsyncHttpRelay relay = removeRelay(sessionId);

      if (relay == null) {
         return Promises.reject(
               new IllegalStateException("No existing relay"));
      }

      return completeRelay(relay);
   }

   Promise<byte[]> sendChunk(HttpServletRequest servletRequest,
         String sessionId) throws IOException {
      AsyncHttpRelay relay = getRelay(sessionId);

      if (relay == null) {
         return Promises.reject(
               new IllegalStateException("No existing relay"));
      }

      // Each chunk moves the expiry to now plus ten minutes, so an upload that keeps sending
      // chunks is not swept.
      resetExpiration(sessionId);

      // The relay's result value is discarded; the caller gets an empty array once the relay's
      // promise succeeds.
      return relay.setInputStream(servletRequest.getInputStream())
            .thenApply(result -> {
               return new byte[] {};
            });
   }

   private Promise<byte[]> completeRelay(AsyncHttpRelay relay) {
      // The reply passes through StringDrData, then DrResponse, then bytes; failures become error
      // responses, except DrClientProtocolException, which stays a rejection.
      return relay.completeRelay()
            .thenApply((httpResponse) -> {
               return convertToDrData(relay.getProxyURI(), httpResponse);
            }).materialize().thenApply((promiseResult) -> {
               if (promiseResult.isSuccessful()) {
                  LOGGER.info("Proxy POST succeeded");
                  return DrResponseImpl.create((DrData) promiseResult.getResult());
               } else {
                  Exception exc = promiseResult.getError();
                  LOGGER.warn("Proxy POST failed:", exc);
                  if (exc instanceof DrClientProtocolException) {
                     throw (DrClientProtocolException) exc;
                  } else {
                     return DrResponseImpl.create(exc);
                  }
               }
            }).thenApply(this::processResult);
   }

   private StringDrData convertToDrData(URI proxyURL,
         HttpResponse httpResponse) {

      HttpEntity entity = httpResponse.getEntity();

      // A missing entity raises DrClientProtocolException, which completeRelay keeps as a
      // rejection instead of an error response.
      if (entity == null) {
         RuntimeException re = new RuntimeException(
               "No http enity in response from '" + proxyURL + "'");
         LOGGER.error("", re);
         throw new DrClientProtocolException("Unable to get output stream", re);
      }

      String data;
      try (InputStream is = entity.getContent()) {
         data = IOUtils.toString(is, Consts.UTF_8);
      } catch (IOException e) {
         LOGGER.error("Failed to read proxy response from '" + proxyURL + "'",
               e);
         throw new DrClientProtocolException("Unable to read proxy response",
               e);
      }

      // The body is read before the status check, so a non-200 reply carries the service's text;
      // as a plain RuntimeException it is wrapped into an error response by completeRelay.
      if (httpResponse.getStatusLine().getStatusCode() != 200) {
         throw new RuntimeException(data);
      }

      return new StringDrData(data);
   }

   private byte[] processResult(DrResponse result) {
      try {
         // A serialization failure is thrown as DrClientProtocolException from inside the promise
         // chain.
         return SerializationUtil.toByteArray(result);
      } catch (Exception e) {
         LOGGER.error("Response serialization failed.", e);
         throw new DrClientProtocolException(
               "Unable to serialize response.", e);
      }
   }

   private AsyncHttpRelay getRelay(String sessionId) {
      Pair<AsyncHttpRelay, Date> pair = _sessionToRelay.get(sessionId);
      if (pair == null) {
         return null;
      }
      return pair.first();
   }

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
      pair.second().setTime(System.currentTimeMillis() + TIMEOUT);
   }

   private void cleanupExpiredRequests() {
      Date current = new Date();
      // Expired entries are collected into a set first, so cancellation and removal act on the
      // same snapshot; entries that expire after the snapshot wait for the next sweep.
      Set<Map.Entry<String, Pair<AsyncHttpRelay, Date>>> entriesToRemove =
            _sessionToRelay.entrySet().stream().filter(
                  entry -> entry.getValue().second().before(current))
                  .collect(Collectors.toSet());

      if (LOGGER.isDebugEnabled()) {
         entriesToRemove.forEach(entry -> 
               LOGGER.debug("Removing {} initiated proxy workflow.", entry.getKey()));
      }
      entriesToRemove.forEach(
            entry -> entry.getValue().first().cancel());
      _sessionToRelay.entrySet().removeAll(entriesToRemove);
   }

   private void scheduleCleanup() {
      // With a fixed delay, each sweep starts 60 seconds after the previous one finishes, so
      // sweeps never overlap.
      SCHED_EXEC.scheduleWithFixedDelay(this::cleanupExpiredRequests,
            CLEANUP_TIMEOUT, CLEANUP_TIMEOUT, TimeUnit.SECONDS);
   }
}
