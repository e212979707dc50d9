/*
 * Serves POST requests by mapping the request path to a handler instance and running it
 * asynchronously. init loads Config and builds the path lookup from the servlet's init parameters.
 * doPost finds the handler, then an AsyncController obtains a VC or LS service from
 * VmomiServicePool using the session-token and endpoint headers, and calls invoke with a context
 * that matches the handler type. Handlers can call other handlers through the context's dispatch,
 * which reuses the same lookup, the same invoke and the same service. A NotAuthenticated failure
 * is reported as a 401 status instead of an internal server error.
 */
package com.vmware.dr.infrastructure.requesthandlers.dispatch;

import com.vmware.dr.http.HttpUtils;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.infrastructure.requesthandlers.LsRequestHandler;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.infrastructure.requesthandlers.controller.AsyncController;
import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.DrClientProtocolException;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrResponse;
import com.vmware.dr.protocol.impl.DrResponseImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.dr.vmomi.drplugin.VmomiService;
import com.vmware.dr.vmomi.drplugin.VmomiServicePool;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DispatcherServlet extends HttpServlet {

   private final static Logger LOGGER =
         LoggerFactory.getLogger(DispatcherServlet.class);

   /**
    * These request header names carry the session token and API endpoint, which are handed to
    * VmomiServicePool.execute.
    */
   private static final String DR_PLUGIN_SESSION_TOKEN = "dr.plugin.session.token";
   private static final String DR_PLUGIN_API_ENDPOINT = "dr.plugin.api.endpoint";

   /**
    * Both are written once in init and read on request threads; volatile makes the values written
    * in init visible there.
    */
   private volatile Config _config;
   private volatile RequestHandlersLookup _lookup;

   /**
    * service() returns the service the request was executed with. dispatch looks up a handler by
    * path and runs it through invoke with this same context, so nested calls share the service. An
    * unknown path yields a rejected promise rather than a thrown exception.
    */
   private class DrRequestContextImpl<V extends VmomiService> implements DrRequestContext<V> {

      private final V _service;

      DrRequestContextImpl(V service) {
         _service = service;
      }

      @Override
      public V service() {
         return _service;
      }

      @Override
      public <P extends DrData> Promise<P> dispatch(String path, DrData arg) {
         DrRequestHandler<?, ?, ?> handler = getRequestHandler(path);
         if (handler == null)
            return Promises.reject(
                  new DrClientProtocolException("No handler for path '" + path + "' found."));
         return invoke(handler, arg, this);
      }
   }

   /**
    * The two subclasses add nothing; they only fix the service type parameter for VC and LS
    * handlers.
    */
   private final class VcRequestContextImpl extends DrRequestContextImpl<VcVmomiService> {

      VcRequestContextImpl(VcVmomiService service) {
         super(service);
      }
   }

   private final class LsRequestContextImpl extends DrRequestContextImpl<LsVmomiService> {

      LsRequestContextImpl(LsVmomiService service) {
         super(service);
      }
   }

   @Override
   public void init(ServletConfig config) throws ServletException {
      super.init(config);

      // A config failure is logged and rethrown as ServletException, so init ends before the
      // lookup is built.
      try {
         _config = Config.get();
      } catch (Exception e) {
         LOGGER.error("Failed to create config: ", e);
         throw new ServletException(e);
      }

      // Each init parameter of this servlet maps a path to a handler class name.
      _lookup = RequestHandlersLookup.create(config);
   }

   @Override
   protected void doPost(HttpServletRequest request, HttpServletResponse response)
         throws IOException {
      String path = HttpUtils.getPath(request);
      DrRequestHandler<?, ?, ?> handler = getRequestHandler(path);
      // Unknown paths get a 404 right away, before any controller or service is involved.
      if (handler == null) {
         response.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }

      // The controller start runs inside a log context tagged with the request path; response
      // timeout and maximum request size come from Config.
      Runnable task = () -> {
         LOGGER.info("Processing request to '{}'", path);

         AsyncController controller = createController(request, response, handler);

         controller.start(_config.getResponseTimeout(), _config.getMaxRequestSize());
      };

      LogContextSetter.withLogContext(task, "drPluginRequestPath", path).run();
   }

   private AsyncController createController(HttpServletRequest request,
         HttpServletResponse response, DrRequestHandler<?, ?, ?> handler) {
      // Both headers are read before the controller is built; a missing header gives null, which
      // is passed on unchanged.
      String sessionToken = getSessionToken(request);
      String apiEndpoint = getApiEndpoint(request);
      // The handler's declared input class, or null for a no-argument handler, is passed to the
      // controller as the expected input type.
      return new AsyncController(request, response,
            (Class<? extends DrData>)handler.getInputArgType()) {

         // This flag is set in the service callback when the handler fails with NotAuthenticated
         // and read in sendInternalServerError; volatile makes that write visible to the thread
         // reporting the error.
         private volatile boolean _notAuthenticated = false;

         @Override
         protected Promise<? extends DrResponse> handleRequest(DrData input) {

            Promise<? extends DrResponse> p;

            VmomiServicePool.VmomiServiceConsumer<VmomiService, DrResponse> consumer = (service) -> {
               // The context type follows the handler interface. materialize turns success or
               // failure into a value, so an ordinary handler error becomes an error DrResponse
               // instead of a rejected promise; only NotAuthenticated is rethrown and propagates
               // as a failure.
               return invoke(handler, input, (handler instanceof VcRequestHandler)
                     ? new VcRequestContextImpl((VcVmomiService)service)
                     : (handler instanceof LsRequestHandler)
                           ? new LsRequestContextImpl((LsVmomiService)service)
                           : new DrRequestContextImpl<>(service))
                     .materialize().<DrResponse> thenApply(pr -> {
                        if (pr.isSuccessful()) {
                           return DrResponseImpl.create(pr.getResult());
                        }
                        Exception err = pr.getError();
                        if (err instanceof NotAuthenticated) {
                           // The flag must be set before the throw so that sendInternalServerError
                           // can turn this failure into a 401.
                           _notAuthenticated = true;
                           throw (NotAuthenticated)err;
                        }
                        return DrResponseImpl.create(err);
                     });
            };

            // VC and LS handlers receive their service through the matching pool consumer; any
            // other handler type is rejected without acquiring a service.
            if (handler instanceof VcRequestHandler) {
               p = VmomiServicePool.execute(new VmomiServicePool.VcVmomiServiceConsumer<>(consumer),
                     sessionToken, apiEndpoint);
            } else if (handler instanceof LsRequestHandler) {
               p = VmomiServicePool.execute(new VmomiServicePool.LsVmomiServiceConsumer<>(consumer),
                     sessionToken, apiEndpoint);
            } else {
               p = Promises.reject(new DrClientProtocolException(
                     "Invalid handler type " + handler.getClass().getSimpleName()));
            }

            return p;
         }

         @Override
         protected void sendInternalServerError(Exception exc, HttpServletResponse response) {
            // Only an authentication failure seen during this request produces a bare 401 with no
            // body written; every other failure uses the inherited error handling.
            if (_notAuthenticated) {
               response.setStatus(401);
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

   /**
    * Runs a handler through unchecked casts to its own type parameters, assuming the input matches
    * the handler's declared type. A synchronous exception from handle becomes a rejected promise,
    * so callers see every failure through the promise. All logging uses a logger named after the
    * handler class.
    */
   private static <T extends DrData, V extends VmomiService,
      R extends DrData> Promise<R> invoke(DrRequestHandler<?, ?, ?> handler,
            DrData input, DrRequestContext context) {

      Logger logger = LoggerFactory.getLogger(handler.getClass());

      // Input and result are logged at debug level and errors at warn level, each only when that
      // level is enabled.
      if (logger.isDebugEnabled()) {
         Promises.resolve(input).onSuccess((hi) -> {
            logger.debug("DrRequestHandlerInput:\n{}", hi);
         });
      }

      @SuppressWarnings("unchecked")
      DrRequestHandler<T, V, R> temp = (DrRequestHandler<T, V, R>)handler;

      Promise<R> result;
      try {
         result = temp.handle((T)input, context);
      } catch (Exception e) {
         result = Promises.reject(e);
      }

      if (logger.isDebugEnabled()) {
         result.onSuccess((R resultData) -> {
            logger.debug("DrRequestHandlerResult:\n{}.", resultData);
         });
      }

      if (logger.isWarnEnabled()) {
         result.onError((err) -> {
            logger.warn("DrRequestHandlerError:\n", err);
         });
      }

      return result;
   }

   /**
    * Returns null when no handler is registered for the path or its instance could not be
    * obtained.
    */
   private DrRequestHandler<?, ?, ?> getRequestHandler(String path) {
      return _lookup.get(path);
   }

   private String getSessionToken(HttpServletRequest request) {
      return request.getHeader(DR_PLUGIN_SESSION_TOKEN);
   }

   private String getApiEndpoint(HttpServletRequest request) {
      return request.getHeader(DR_PLUGIN_API_ENDPOINT);
   }
}
