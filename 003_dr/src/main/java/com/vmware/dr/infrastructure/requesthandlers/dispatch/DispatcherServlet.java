/*
 * Serves POST requests by mapping the request path to a handler from a RequestHandlersLookup,
 * which init builds once from the servlet's init parameters, and answers 404 when no handler
 * matches. A matched request runs inside a log context that carries the path. There an
 * AsyncController, built with the handler's input type, is started with the response timeout and
 * maximum request size from Config. Its handleRequest borrows a VmomiService for the session id
 * header, runs the handler through invoke and turns the outcome into a DrResponse. Handlers can
 * dispatch further paths through the DrRequestContext they receive, and these nested calls share
 * the same service.
 */
package com.vmware.dr.infrastructure.requesthandlers.dispatch;

import com.vmware.dr.http.HttpUtils;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.infrastructure.requesthandlers.controller.AsyncController;
import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrResponse;
import com.vmware.dr.protocol.impl.DrResponseImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.dr.vmomi.configservice.VmomiServicePool;
import com.vmware.vim.binding.drConfig.fault.NotAuthenticated;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DispatcherServlet extends HttpServlet {

   /**
    * DrRequestContext implementation.
    */
   private final class DrRequestContextImpl implements DrRequestContext {

      private final VmomiService _service;

      DrRequestContextImpl(VmomiService service) {
         _service = service;
      }

      @Override
      public VmomiService service() {
         return _service;
      }

      @Override
      public <P extends DrData> Promise<P> dispatch(
            String path, DrData arg) {

         // Nested dispatch resolves paths with the same lookup as doPost, but an unknown path
         // becomes a rejected promise instead of a 404 because a sub-call has no HTTP response of
         // its own.
         DrRequestHandler<?, ?> handler = getRequestHandler(path);

         if (handler == null) {
            return Promises.reject(new DrClientProtocolException(
                  "No handler for path '" + path + "' found."));
         }

         // Passing this context on lets the nested handler dispatch again with the same service.
         return invoke(handler, arg, this);
      }
   }

   private static final Logger LOGGER =
         LoggerFactory.getLogger(DispatcherServlet.class);

   /**
    * Header whose value selects the session used by VmomiServicePool.execute.
    */
   private static final String DR_SESSION_ID = "dr.config.service.sessionid";

   /**
    * Both fields are written once in init and read later from request threads and async tasks;
    * volatile makes the writes from init visible to those threads.
    */
   private volatile Config _config;
   private volatile RequestHandlersLookup _lookup;

   /**
    * The unchecked casts bridge the wildcard handler type to its handle signature.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static <T extends DrData, R extends DrData> Promise<R> invoke(
         DrRequestHandler<?, ?> handler, DrData input, DrRequestContext context) {
      // The logger is named after the concrete handler class, so each handler's input, result and
      // error logs can be filtered separately.
      Logger logger = LoggerFactory.getLogger(handler.getClass());
      if (logger.isDebugEnabled()) {
         Promises.resolve(input).onSuccess(
               hi -> logger.debug("DrRequestHandlerInput:\n{}", hi));
      }

      DrRequestHandler<T, R> temp = (DrRequestHandler<T, R>) handler;

      Promise<R> result;
      // A synchronous exception from handle is turned into a rejected promise, so callers only
      // ever deal with promise failures and the logging hooks below are still attached.
      try {
         result = ((DrRequestHandler) temp).handle((T) input, context);
      } catch (Exception e) {
         result = Promises.reject(e);
      }

      if (logger.isDebugEnabled()) {
         result.onSuccess((resultData) -> logger
               .debug("DrRequestHandlerResult:\n{}.", resultData));
      }

      if (logger.isWarnEnabled()) {
         result.onError((err) -> logger.warn("DrRequestHandlerError:\n", err));
      }

      return result;
   }

   @Override
   public void init(ServletConfig config) throws ServletException {
      super.init(config);

      try {
         _config = Config.get();
      } catch (Exception e) {
         LOGGER.error("Failed to create config: ", e);
         throw new ServletException(e);
      }

      // Handler classes that fail to load are logged and skipped inside the lookup, so init still
      // succeeds and those paths later get 404.
      _lookup = RequestHandlersLookup.create(config);
   }

   @Override
   protected void doPost(HttpServletRequest request,
         HttpServletResponse response) throws IOException {
      String path = HttpUtils.getPath(request);

      // The lookup returns null both for an unknown path and for a handler it could not create, so
      // both cases answer 404.
      DrRequestHandler<?, ?> handler = getRequestHandler(path);
      if (handler == null) {
         response.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }

      Runnable task =
            () -> {
               LOGGER.info("Processing request to '{}'", path);
               AsyncController controller =
                     createController(request, response, handler);
               controller.start(_config.getResponseTimeout(),
                     _config.getMaxRequestSize());
         };

      // The wrapped task runs synchronously on the request thread with "drRequestPath" set in the
      // log context.
      LogContextSetter.withLogContext(task, "drRequestPath", path).run();
   }

   private AsyncController createController(HttpServletRequest request,
         HttpServletResponse response, DrRequestHandler<?, ?> handler) {

      // Read on the request thread before the controller exists; a missing header yields null,
      // which is passed unchanged to VmomiServicePool.execute.
      String sessionId = getSessionId(request);

      return new AsyncController(request, response,
            (Class<? extends DrData>) handler.getInputArgType()) {

         // Set in handleRequest when authentication fails and read in sendInternalServerError to
         // send 401 instead of 500; volatile because the two may run on different threads.
         private volatile boolean _notAuthenticated = false;

         @Override
         protected Promise<? extends DrResponse> handleRequest(DrData input) {
            VmomiServicePool.VmomiServiceConsumer<? extends DrResponse> consumer =
                  (service) -> {

               // Errors are wrapped into the response rather than rejected,
               // except for authentication failures
               Promise<DrResponse> result =
                     invoke(handler, input,
                           new DrRequestContextImpl(service)).materialize()
                           .thenApply((pr) -> {
                              // materialize turns both outcomes into a success value, so a handler
                              // failure such as an IllegalArgumentException becomes a normal
                              // response that carries the error.
                              if (pr.isSuccessful()) {
                                 return DrResponseImpl
                                       .create((DrData) pr.getResult());
                              } else {
                                 Exception err = pr.getError();
                                 // NotAuthenticated is rethrown so that the returned promise fails
                                 // instead of carrying an error response; the flag is set first so
                                 // that sendInternalServerError can answer 401.
                                 if (err instanceof NotAuthenticated) {
                                    _notAuthenticated = true;
                                    throw (NotAuthenticated) err;
                                 }
                                 return DrResponseImpl.create(err);
                              }
                           });

               return result;
            };

            // The consumer receives the service that the pool provides for this session id, and
            // its promise becomes the request's result.
            return VmomiServicePool.execute(consumer, sessionId);
         }

         @Override
         protected void sendInternalServerError(Exception exc,
               HttpServletResponse response) {
            // A 401 is sent with no body; flushBuffer commits the status, and a flush failure is
            // only logged.
            if (_notAuthenticated) {
               response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
               try {
                  response.flushBuffer();
               } catch (IOException e) {
                  LOGGER.warn("Failed to send response: ", e);
               }
            } else {
               super.sendInternalServerError(exc, response);
            }
         }
      };
   }

   private DrRequestHandler<?, ?> getRequestHandler(String path) {
      return _lookup.get(path);
   }

   private String getSessionId(HttpServletRequest request) {
      return request.getHeader(DR_SESSION_ID);
   }
}
