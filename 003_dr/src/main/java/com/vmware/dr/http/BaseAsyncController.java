/*
 * Base for servlet handlers that process a request asynchronously as a chain of stages. start
 * switches the request into async mode with a timeout and attaches a listener that logs the
 * context's lifecycle. It then runs the pipeline, whose first stage comes from the subclass's
 * createPipeline. Each stage's process yields the next stages, which are expanded recursively.
 * When the whole stream finishes, the async context is completed; on failure a 500 is sent first.
 */
package com.vmware.dr.http;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAsyncController {
   private static final class ContextListener implements AsyncListener {
      private final String _path;

      ContextListener(String path) {
         _path = path;
      }

      @Override
      public void onComplete(AsyncEvent event) throws IOException {
         LOGGER.debug("Processing of request to '{}' completed", _path);
      }

      @Override
      public void onTimeout(AsyncEvent event) throws IOException {
         LOGGER.error("Processing of request to '{}' timed out", _path);
      }

      @Override
      public void onError(AsyncEvent event) throws IOException {
         LOGGER.error("Error occured while processing of request to {}", _path, event.getThrowable());
      }

      @Override
      public void onStartAsync(AsyncEvent event) throws IOException {
         LOGGER.debug("Processing of request to '{}' started", _path);
      }
   }

   public interface HttpProcessStage {
      Stream<HttpProcessStage> process();
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(BaseAsyncController.class);
   /**
    * In milliseconds, used as the async context timeout when start is called without one.
    */
   private static final long DEFAULT_RESPONSE_TIMEOUT = 60000;

   protected final HttpServletRequest _request;
   protected final HttpServletResponse _response;

   public static void sendInternalServerError(Exception exc, HttpServletResponse response) {
      try {
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (IOException e) {
         LOGGER.error("Failed to send response to client.", e);
      }
   }

   public BaseAsyncController(HttpServletRequest request, HttpServletResponse response) {
      _request = request;
      _response = response;
   }

   /**
    * Recursion ends at a stage whose process yields no stages. For example, A yielding B and B
    * yielding nothing expands A, then B, then completes.
    */
   private Stream<HttpProcessStage> buildPipeline(HttpProcessStage stage) {
      return stage.process().flatMap(this::buildPipeline);
   }

   private Stream<HttpProcessStage> buildPipeline() {
      return Streams.just(createPipeline()).flatMap(this::buildPipeline);
   }

   protected abstract HttpProcessStage createPipeline();

   public Promise<Void> start() throws IOException {
      return start(DEFAULT_RESPONSE_TIMEOUT);
   }

   public final Promise<Void> start(long timeout) throws IOException {
      final AsyncContext context = _request.startAsync();
      context.setTimeout(timeout);

      // The request URI is cut to its last segment (kept whole if it ends with a slash) and used
      // only in log messages.
      final String path = HttpUtils.getPath(_request);
      context.addListener(new ContextListener(path));

      return buildPipeline()
         .collect()
         .onSuccess((unused) -> {
            context.complete();
         })
         .onError((exc) -> {
            LOGGER.warn("Request for path '{}' failed.", path, exc);
            // The finally block completes the context even if sending the error response throws,
            // so the request is not left open until the timeout.
            try {
               sendInternalServerError(exc, _response);
            } finally {
               context.complete();
            }
         })
         .thenApply(unused -> null);
   }
}
