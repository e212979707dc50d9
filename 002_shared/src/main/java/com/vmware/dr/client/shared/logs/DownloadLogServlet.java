/*
 * Forwards a GET for a log download to a server picked by the GUID parameter, and streams that
 * server's reply back to the caller. init reads the required proxy path, the optional port and the
 * session header name and value template into volatile fields, which request threads then only
 * read. doGet runs doGetInternal under the request locale and a log context. doGetInternal checks
 * the KEY and GUID parameters and the session topology, then switches to async mode and resolves
 * the server and its client session id. It builds the target URI and hands the request to
 * DrLogsProxy, which writes into this response; the async context is completed when the promise
 * chain settles, on success or failure.
 */
package com.vmware.dr.client.shared.logs;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VlsiClientUtils;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;

import javax.servlet.AsyncContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet that gets download file URL and starts downloading it.
 *
 */
public class DownloadLogServlet extends HttpServlet {
   /**
    * Request parameter names; KEY is also lowercased to "key" to name the query parameter of the
    * forwarded request.
    */
   private static final String GUID               = "GUID";
   private static final String KEY                = "KEY";

   private static final Logger LOGGER =
         LoggerFactory.getLogger(DownloadLogServlet.class);

   /**
    * Servlet init parameter names; only proxy_path is required.
    */
   private static final String PROXY_PATH_PARAM = "proxy_path";
   private static final String PROXY_PORT_PARAM = "proxy_port";

   private static final String SESSION_HEADER_NAME_PARAM = "session_header_name";

   private static final String SESSION_HEADER_VAL_PARAM  = "session_header_val";
   private static final String DEFAULT_SESSION_HEADER_NAME = "vmware_soap_session";


   /**
    * A MessageFormat pattern that DrLogsProxy fills with the session id, so by default the header
    * value is the bare session id.
    */
   private static final String DEFAULT_SESSION_HEADER_VAL = "{0}";

   /**
    * Written once in init and read by request threads; volatile makes the stored values visible to
    * those threads.
    */
   private volatile String _proxyPath;
   private volatile int _proxyPort;
   private volatile String _sessionHeaderName;

   private volatile String _sessionHeaderVal;
   private volatile DrLogsProxy _proxy;

   @Override
   public void init(ServletConfig config) throws ServletException {
      super.init(config);
      _proxyPath = config.getInitParameter(PROXY_PATH_PARAM);
      if (StringUtils.isEmpty(_proxyPath)) {
         throw new ServletException("Missing proxy path.");
      }

      // A missing or non-numeric port becomes 0, which makes getProxyPath leave the port out of
      // the target URI.
      _proxyPort = LogUtils.tryParseInt(config.getInitParameter(PROXY_PORT_PARAM), 0);
      _proxy = new DrLogsProxy();

      _sessionHeaderName = config.getInitParameter(SESSION_HEADER_NAME_PARAM);
      if (StringUtils.isEmpty(_sessionHeaderName)) {
         _sessionHeaderName = DEFAULT_SESSION_HEADER_NAME;
      }

      _sessionHeaderVal = config.getInitParameter(SESSION_HEADER_VAL_PARAM);
      if (StringUtils.isEmpty(_sessionHeaderVal)) {
         _sessionHeaderVal = DEFAULT_SESSION_HEADER_VAL;
      }

      LOGGER.trace("Servlet config params: proxy_path {}, proxy_port {}, header_name {}, "
                    + "header_val {}", _proxyPath, _proxyPort, _sessionHeaderName, _sessionHeaderVal);
   }

   @Override
   public void doGet(HttpServletRequest request, HttpServletResponse response)
         throws IOException, ServletException {
      executeInContext(request, response);
   }

   private void executeInContext(HttpServletRequest request,
         HttpServletResponse response) throws IOException, ServletException {
      Callable<?> process = () -> {
         doGetInternal(request, response);
         return null;
      };

      // The locale wrapper goes on first, so the callable handed to setupContext already carries
      // the request locale; a log applier tags it with drRequestPath set to the proxy path.
      process = L10NHelper.withLocale(process, request.getLocale());
      try {
         ThreadContext.setupContext(process, 
               LogContextSetter.createApplier("drRequestPath", _proxyPath));
      } catch (IOException | ServletException ioExc) {
         throw ioExc;
      } catch (Exception e) {
         throw new ServletException(e);
      }
   }

   private void doGetInternal(HttpServletRequest request, HttpServletResponse response)
         throws IOException {
      String key = request.getParameter(KEY);
      String guid = request.getParameter(GUID);

      if (key == null || guid == null) {
         response.sendError(HttpServletResponse.SC_BAD_REQUEST);
         return;
      }

      // getSession(false) never creates a session, so a caller without one gets no topology and
      // receives 401.
      HttpSession session = request.getSession(false);
      TopologyImpl topology = SessionWrapper.getTopology(session);
      if (topology == null) {
         response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
         return;
      }

      // From here the response is completed only by asyncContext.complete(), which runs after the
      // proxied GET settles or after an earlier step fails.
      AsyncContext asyncContext = request.startAsync();
      // Uses the same configured timeout that DrLogsProxy applies to the outgoing request.
      asyncContext.setTimeout(Config.get().getSupportBundleRequestTimeout());

      ((Topology) topology).getView()
            .getServerBy(guid)
            .thenCompose(server -> {
               return server.service()
                     .getVmomiClient()
                     .thenCompose(vmomiClient -> {
                        // This session id goes into the forwarded request's header through the
                        // configured template.
                        String sessionId = VlsiClientUtils.getSessionId(vmomiClient);
                        boolean isSrm = server instanceof SrmServer;
                        Promise<Void> processPromise = null;

                        URI proxyUrl = null;
                        try {
                           proxyUrl = getProxyPath(key, server.url());
                        } catch (URISyntaxException usex) {
                           LOGGER.error("Invalid URI");
                           processPromise = Promises.reject(usex);
                        }

                        if (proxyUrl != null) {
                           LOGGER.info("Proxy GET request to {}", proxyUrl);
                           HttpConfiguration httpConfiguration =
                                 getHttpConfiguration(server, isSrm);

                           try {
                              // An IOException while starting the request becomes a rejected
                              // promise, so it reaches the same error handler as a failed
                              // transfer.
                              processPromise = _proxy.proxyGet(proxyUrl, sessionId,
                                    httpConfiguration.getTrustStore(),
                                    httpConfiguration.getThumbprintVerifier(),
                                    _sessionHeaderName, _sessionHeaderVal, response);
                           } catch (IOException ex) {
                              processPromise = Promises.reject(
                                    new RuntimeException(ex));
                           }
                        }

                        // onError reports the failure, and materialize turns either outcome into a
                        // result, so the following step completes the async context after success
                        // and after failure alike.
                        return processPromise
                              .onError(exc -> {
                                 // A committed response has already sent bytes to the client, so
                                 // no error status can follow; the failure is logged as a
                                 // cancellation.
                                 if (response.isCommitted()) {
                                    LOGGER.info("The request was cancelled");
                                    return;
                                 }

                                 LOGGER.warn("Proxy GET failed");
                                 sendInternalServerError(exc, request, response);
                              })
                              .materialize()
                              .<Void> thenApply(pr -> {
                                 if (pr.isSuccessful()) {
                                    LOGGER.info("Proxy GET done");
                                 }
                                 asyncContext.complete();
                                 return null;
                              });
                     });
            })
            .onError(exc -> {
               if (!response.isCommitted()) {
                  sendInternalServerError(exc, request, response);
               }
               asyncContext.complete();
            });
   }

   /**
    * Any server that is not an SrmServer is cast to HmsService; a service of another type would
    * throw ClassCastException.
    */
   private HttpConfiguration getHttpConfiguration(Server<?> server, boolean isSrm) {
      if (isSrm) {
         return ((SrmService) server.service()).getHttpConfiguration();
      }

      return ((HmsService) server.service()).getHttpConfiguration();
   }

   /**
    * A relative proxy path such as "logs" makes the URI constructor throw URISyntaxException,
    * because a scheme and host are given; the caller turns that into a rejected promise.
    */
   private URI getProxyPath(String key, URI serverUri) throws URISyntaxException {
      String queryString = KEY.toLowerCase() + "=" + key;
      if (_proxyPort > 0) {
         return new URI(serverUri.getScheme(), null, serverUri.getHost(), _proxyPort,
               _proxyPath, queryString, null);
      }

      return new URI(serverUri.getScheme(), serverUri.getHost(), _proxyPath, queryString,
            null);
   }

   /**
    * Logs the request together with the exception, then sends 500; an IOException while sending is
    * logged and not rethrown, since the callers are promise callbacks.
    */
   private void sendInternalServerError(Exception exc, HttpServletRequest request,
         HttpServletResponse response) {
      Promises.resolve(exc).onSuccess(err -> {
         LOGGER.error("Request processing for '{}' failed.", request, err);
      });
      try {
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (IOException e) {
         LOGGER.error("Failed to send response to client.", e);
      }
   }
}
