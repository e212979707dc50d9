/*
 * Base class for servlet handlers that run asynchronously. start() puts the request into async
 * mode with a timeout, attaches a listener that logs lifecycle events, runs the subclass's
 * handleRequest, and completes the async context when the returned promise settles. On failure it
 * sends a 500 before completing the context.
 */
package com.vmware.dr.restapi.infrastructure.http;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAsyncController {

    /**
     * The listener only logs. A timeout is reported in the log but gets no response here.
     */
    private static final class ContextListener implements AsyncListener {

        private final String _path;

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
            LOGGER.error("Error occured while processing of request to {}", _path, event.getThrowable());
        }

        @Override
        public void onStartAsync(AsyncEvent event) {
            LOGGER.debug("Processing of request to '{}' started", _path);
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseAsyncController.class);

    protected final HttpServletRequest _request;

    protected final HttpServletResponse _response;

    /**
     * The IOException is logged and swallowed, so a failure to report the error does not stop the
     * error callback from completing the context.
     */
    private static void sendInternalServerError(HttpServletResponse response) {
       try {
          response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
       } catch (IOException e) {
          // We can't do anything if this fails.
          LOGGER.error("Failed to send response to client.", e);
       }
    }

    public BaseAsyncController(HttpServletRequest request, HttpServletResponse response) {
      _request = request;
      _response = response;
    }

    protected abstract Promise<Void> handleRequest(HttpServletRequest request, HttpServletResponse response);

    public Promise<Void> start() {
        // The default timeout comes from the configured response timeout.
        return start(Config.get().getResponseTimeout());
    }

    private Promise<Void> start(long timeout) {
       // Async mode starts before the handler runs, so the handler can keep writing the response
       // from other threads after the servlet method returns.
       AsyncContext context = _request.startAsync();
       context.setTimeout(timeout);
       final String path = HttpUtils.getPath(_request);
       context.addListener(new ContextListener(path));

       Promise<Void> result;
       try {
          // A synchronous throw becomes a rejected promise, so it gets the same 500-and-complete
          // handling as an asynchronous failure.
          result = handleRequest(_request, _response);
       } catch (Exception ex) {
          result = Promises.reject(ex);
       } // Only possible to occur on an unexpected exception.

       // Each branch completes the context. The finally block still completes it if sending the
       // 500 throws an unchecked exception.
       return result
          .onSuccess(unused -> context.complete())
          .onError(exc -> {
             LOGGER.warn("Request for path '{}' failed.", path, exc);

             try {
                sendInternalServerError(_response);
             } finally {
                context.complete();
             }
          });
    }
}
