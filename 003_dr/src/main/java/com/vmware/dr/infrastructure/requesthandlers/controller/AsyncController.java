/*
 * Drives one servlet request through asynchronous, non-blocking processing. start() sets JSON
 * response headers, switches the request to async mode with a timeout and a logging listener,
 * reads the body and deserializes it into the configured DrData class, validates it, and passes it
 * to the subclass's handleRequest. The resulting DrResponse is serialized to bytes and handed to a
 * write listener, while a failure along the way sends a 500 instead. The request and response
 * given to the constructor are shared by every step.
 */
package com.vmware.dr.infrastructure.requesthandlers.controller;

import com.vmware.dr.http.HttpUtils;
import com.vmware.dr.http.ReadListenerPromise;
import com.vmware.dr.http.SerializationUtil;
import com.vmware.dr.http.WriteListenerPromise;
import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrResponse;
import com.vmware.dr.protocol.impl.DrResponseImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 *
 * IMPORTANT:
 * ---------
 * Do not start any threads in implementation class. In case of error asyncContext
 * will complete even if threads are still running and try to write to a response.
 * It will result in silently swallowed exceptions and "No AsyncContext is started"
 * error in container.
 */
public abstract class AsyncController {

   /**
    * Logs async lifecycle events for the request, tagged with the path captured when processing
    * started.
    */
   private static final class ContextListener implements AsyncListener {

      ContextListener(String path) {
         _path = path;
      }

      @Override
      public void onComplete(AsyncEvent event) {
         LOGGER.debug("Processing of request to '{}' completed", _path);
      }

      @Override
      public void onTimeout(AsyncEvent event) {
         LOGGER.error("Processing of request to '{}' timed out", _path);
      }

      @Override
      public void onError(AsyncEvent event) {
         // The throwable is the argument after the last placeholder, so SLF4J logs it with its
         // stack trace.
         LOGGER.error("Error occured while processing of request to {}", _path, event.getThrowable());
      }

      @Override
      public void onStartAsync(AsyncEvent event) {
         LOGGER.debug("Processing of request to '{}' started", _path);
      }

      private final String _path;
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(AsyncController.class);

   private static final String MIME_TYPE_JSON = "application/json";

   /**
    * Upper bound on body bytes passed to the read listener: 32 * 1024 * 1024 = 33,554,432.
    */
   private static final int DEFAULT_MAX_REQUEST_SIZE = 32 * 1024 * 1024; // 32 Mb
   /**
    * AsyncContext timeouts are in milliseconds, so 60 * 1000 = 60,000 ms.
    */
   private static final long DEFAULT_RESPONSE_TIMEOUT = 60 * 1000; // 60 seconds

   public AsyncController(
         HttpServletRequest request,
         HttpServletResponse response,
         Class<? extends DrData> inputClass) {
      _request = request;
      _response = response;
      _inputClass = inputClass;
   }

   /**
    * Initiate handling of current request.
    *
    * @return
    *       completion promise for current request processing
    */
   public Promise<Void> start() {
      return start(DEFAULT_RESPONSE_TIMEOUT, DEFAULT_MAX_REQUEST_SIZE);
   }

   public Promise<Void> start(long timeout, int maxRequestSize) {
      // Headers are set before anything is written, because they cannot change once the response
      // is committed.
      setResponseHeaders();

      AsyncContext asyncContext = _request.startAsync();
      asyncContext.setTimeout(timeout);

      final String path = HttpUtils.getPath(_request);
      asyncContext.addListener(new ContextListener(path));

      Promise<DrData> input;
      // A synchronous exception while preparing the input becomes a rejected promise, so it
      // follows the same error path as asynchronous failures.
      try {
         input = getInputData(maxRequestSize);
      } catch (Exception e) {
         input = Promises.reject(e);
      }

      ServletOutputStream outputStream;
      try {
         outputStream = _response.getOutputStream();
      } catch (Exception e) {
         LOGGER.error("Failed to get output stream", e);
         return Promises.reject(new DrClientProtocolException("Unable to get output stream", e));
      }

      // The listener receives the serialized response bytes later, through setInputBuffer at the
      // end of the chain below.
      WriteListenerPromise promise = new WriteListenerPromise(outputStream);
      outputStream.setWriteListener(promise);

      // Each stage feeds the next: input object, then DrResponse, then bytes. A rejection at any
      // earlier stage reaches onError, which sends a 500. materialize then captures the outcome
      // whether it succeeded or failed, so the final step completes the async context in both
      // cases.
      return input
         .thenCompose(this::process)
         .thenApply(this::processResult)
         .onError(err -> sendInternalServerError(err, _response))
         .thenCompose(promise::setInputBuffer)
         .materialize()
         .thenApply(pr -> {
            // Complete the async context whether processing succeeded or not.
            asyncContext.complete();
            return null;
         });
   }

   private void setResponseHeaders() {
      _response.setHeader("Content-type", MIME_TYPE_JSON);
      // Responses must never be served from a cache.
      _response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
   }

   /**
    * Receives null when no input class was configured; a synchronous throw is turned into a
    * rejected promise by process.
    */
   protected abstract Promise<? extends DrResponse> handleRequest(DrData request);

   private Promise<DrData> getInputData(int maxRequestSize) {
      // With no input class the body is not read at all and the handler gets null.
      if (_inputClass == null) {
         return Promises.resolve(null);
      }

      // The content type must match exactly, so "application/json; charset=UTF-8" or a missing
      // header is rejected as a protocol error.
      if (!MIME_TYPE_JSON.equals(_request.getContentType())) {
         String msg = String.format(
            "Invalid content type '%s'.", _request.getContentType());

         return Promises.reject(new DrClientProtocolException(msg));
      }

      ServletInputStream inputStream;
      try {
         inputStream = _request.getInputStream();
      } catch (IOException e) {
         return Promises.reject(
            new DrClientProtocolException("Unable to get input stream", e));
      }

      ReadListenerPromise readListener = new ReadListenerPromise(
         inputStream, maxRequestSize);
      inputStream.setReadListener(readListener);

      // materialize exposes success or failure as a value. A read failure is rewrapped as a
      // DrClientProtocolException carrying the original error, and successful bytes are
      // deserialized.
      return readListener.materialize().thenApply(pr -> {
         if (pr.isSuccessful()) {
            return processInput((byte[]) pr.getResult());
         }

         throw new DrClientProtocolException(pr.getError());
      });
   }

   private Promise<? extends DrResponse> process(DrData input) {
      // Validation failures do not reject. They resolve to an error response built from the
      // exception, so the client gets a serialized error body instead of a 500.
      if (input != null) {
         try {
            input.validate();
         } catch (Exception e) {
            return Promises.resolve(DrResponseImpl.create(e));
         }
      }

      try {
         return handleRequest(input);
      } catch (Exception e) {
         return Promises.reject(e);
      }
   }

   private DrData processInput(byte[] content) {
      try {
         return SerializationUtil.fromByteArray(content, _inputClass);
      } catch (Exception e) {
         LOGGER.error("Parsing request input failed.", e);
         throw new DrClientProtocolException("Unable to parse request input.", e);
      }
   }

   private byte[] processResult(DrResponse result) {
      try {
         return SerializationUtil.toByteArray(result);
      } catch (Exception e) {
         LOGGER.error("Response serialization failed.", e);
         throw new DrClientProtocolException("Unable to serialize response.", e);
      }
   }

   /**
    * Protected so subclasses can change how failures are reported; an IOException from sendError
    * is logged and swallowed.
    */
   protected void sendInternalServerError(Exception exc, HttpServletResponse response) {
      Promises.resolve(exc).onSuccess(
         err -> LOGGER.error("Request processing for '{}' failed.", _request, err));

      try {
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (IOException e) {
         LOGGER.error("Failed to send response to client.", e);
      }
   }

   protected final HttpServletRequest _request;
   protected final HttpServletResponse _response;

   /**
    * Null means the handler takes no input.
    */
   private final Class<? extends DrData> _inputClass;
}
