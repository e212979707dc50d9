/*
 * Forwards HTTP requests that carry a DR session id to the config service through DrConfigProxy
 * and answers them asynchronously. doFilter runs doFilterInternal inside executeInContext, under
 * the locale and thread-context helpers. doFilterInternal answers 401 when there is no session id,
 * starts async mode, and sends GET to doGet and every other method to doPost, where a state header
 * picks start, chunk, stop or cancel. Both paths end in promise chains that report failures as 500
 * while the response is uncommitted and then call asyncContext.complete. The target URI comes from
 * Config plus this filter's proxy path and port init parameters.
 */
package com.vmware.dr.infrastructure.requesthandlers.proxy;

import com.vmware.dr.http.WriteListenerPromise;
import com.vmware.dr.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.servlet.AsyncContext;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Servlet filter delegating proxying to the argument {@link ServletRequest}/{@link ServletResponse}
 *  to {@link DrConfigProxy}
 */
public class ProxyFilter implements Filter {
   private static final Logger LOGGER = LoggerFactory.getLogger(ProxyFilter.class);

   /**
    * Async timeout in milliseconds: 10 * 60 * 1000 = 600000, ten minutes per proxied request.
    */
   private static final long TIMEOUT = 10 * 60 * 1000;
   private static final String PROXY_PATH_PARAM = "proxy_path";
   private static final String PROXY_PORT_PARAM = "proxy_port";
   /**
    * Used both as a header name and as a cookie name; the id found under it is passed to every
    * DrConfigProxy call.
    */
   private static final String DR_SESSION_ID = "dr.config.service.sessionid";
   private static final String DR_PROXY_STATE_ID = "dr.config.service.proxy.state";
   private static final String DR_PROXY_CONTENT_SIZE_ID = "dr.config.service.proxy.content.size";

   /**
    * Path of every proxied URI, also set as the drRequestPath log context value.
    */
   private String _proxyPath;
   private int _proxyPort;
   private DrConfigProxy _proxy;

   @Override
   public void init(FilterConfig filterConfig) {
      _proxyPath = filterConfig.getInitParameter(PROXY_PATH_PARAM);
      // A missing or unparsable proxy_port becomes 0, so getProxyPath falls back to the config
      // service port.
      _proxyPort = ProxyUtils.tryParseInt(filterConfig.getInitParameter(PROXY_PORT_PARAM), 0);
      _proxy = new DrConfigProxy();
   }


   @Override
   public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException  {
      executeInContext(request, response);
   }

   private void executeInContext(ServletRequest request, ServletResponse response)
      throws IOException, ServletException  {
      Callable<?> process = () -> {
         doFilterInternal(request, response);
         return null;
      };
      process = L10NHelper.withLocale(process, request.getLocale());
      // IOException and ServletException pass through unchanged to match doFilter's signature; any
      // other exception from the helpers or the callable is wrapped in ServletException.
      try {
         ThreadContext.setupContext(process, LogContextSetter.createApplier("drRequestPath", _proxyPath));
      } catch (IOException | ServletException ioExc) {
         throw ioExc;
      } catch (Exception exc) {
         throw new ServletException(exc);
      }
   }

   private void doFilterInternal(ServletRequest request, ServletResponse response)
      throws IOException, ServletException  {
      if (!(request instanceof HttpServletRequest)) {
         throw new ServletException("Can only process HttpServletRequest");
      } else if (!(response instanceof HttpServletResponse)) {
         throw new ServletException("Can only process HttpServletResponse");
      }
      HttpServletRequest servletRequest = (HttpServletRequest) request;
      HttpServletResponse servletResponse = (HttpServletResponse) response;
      String sessionId = getSessionId(servletRequest);
      // getSessionId returns "" rather than null when neither header nor cookie has an id, so this
      // one check covers both cases; the 401 is sent before async mode starts.
      if (StringUtils.isEmpty(sessionId)) {
         servletResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED);
         return;
      }

      // Async mode must start before doPost registers a write listener, because the servlet API
      // allows setWriteListener only on async requests; from here on the response ends only when a
      // promise chain calls complete.
      AsyncContext asyncContext = servletRequest.startAsync();
      asyncContext.setTimeout(TIMEOUT);

      if (servletRequest.getMethod().equals("GET")) {
         doGet(servletRequest, servletResponse, sessionId, asyncContext);
         return;
      }

      // A missing or unrecognised state header yields null, which doPost turns into a rejected
      // promise.
      ProxyState state = getState(servletRequest);
      doPost(servletRequest, servletResponse, sessionId, state, asyncContext);
   }

   private void doPost(HttpServletRequest servletRequest,
                       HttpServletResponse servletResponse,
                       String sessionId,
                       ProxyState state,
                       AsyncContext asyncContext) throws IOException {
      Promise<byte[]> processPromise = null;

      LOGGER.debug("Current proxy mode " + state);
      // The null check must come before the switch, because switching on a null enum throws
      // NullPointerException.
      if (state == null) {
         LOGGER.warn("Invalid proxy mode " + state);
         processPromise = Promises.reject(new IllegalArgumentException());
      } else switch (state) {
         case START:
            String contentType = servletRequest.getHeader("Content-Type");
            long contentSize = getContentSize(servletRequest);
            URI proxyUrl = null;
            try {
               proxyUrl = getProxyPath(servletRequest.getQueryString());
            } catch (URISyntaxException e) {
               LOGGER.error("Invalid URI", e);
               // The rejection is kept here so the branch below does not replace it with the
               // empty-URL error.
               processPromise = Promises.reject(e);
            }
            if (proxyUrl != null) {
               processPromise = _proxy.startProxy(proxyUrl, sessionId, contentType, contentSize);
            } else if (processPromise == null) {
               LOGGER.warn("Empty proxyUrl");
               processPromise = Promises.reject(new Exception("Empty proxyUrl"));
            }
            break;
         case CHUNK:
            processPromise = _proxy.sendChunk(servletRequest, sessionId);
            break;
         case STOP:
            processPromise = _proxy.stopProxy(sessionId);
            break;
         case CANCEL:
            processPromise = _proxy.cancelProxy(sessionId);
            break;
         default:
            LOGGER.warn("Invalid proxy mode " + state);
            processPromise = Promises.reject(new IllegalArgumentException());
            break;
      }

      ServletOutputStream responseOutputStream = servletResponse.getOutputStream();
      // The listener is registered before the proxy result arrives; processResult later hands it
      // the bytes to write.
      WriteListenerPromise wlp = new WriteListenerPromise(responseOutputStream);
      responseOutputStream.setWriteListener(wlp);

      processResult(processPromise, servletRequest, servletResponse, sessionId, asyncContext, wlp);
   }

   private void doGet(HttpServletRequest servletRequest,
                      HttpServletResponse servletResponse,
                      String sessionId,
                      AsyncContext asyncContext) throws IOException {
      Promise<Void> processPromise = null;
      URI proxyUrl = null;
      try {
         proxyUrl = getProxyPath(servletRequest.getQueryString());
      } catch (URISyntaxException e) {
         LOGGER.error("Invalid URI", e);
         processPromise = Promises.reject(e);
      }

      if (proxyUrl != null) {
         LOGGER.info("Proxy GET request to {}", proxyUrl);
         try {
            // proxyGet receives the servlet response itself, so the proxy writes the GET body, not
            // this filter.
            processPromise = _proxy.proxyGet(proxyUrl, sessionId, servletResponse);
         } catch (RuntimeException re) {
            // A synchronous throw becomes a rejected promise, so it reaches the same error
            // handling and completion as an async failure.
            processPromise = Promises.reject(re);
         }
      }

      processPromise
         .onError(exc -> {
            // Once the response is committed a 500 can no longer be sent, so the failure is only
            // logged.
            if (servletResponse.isCommitted()) {
               LOGGER.info("The request is cancelled");
            } else {
               LOGGER.warn("Proxy GET failed");
               sendInternalServerError(exc, servletRequest, servletResponse);
            }
         })
         .materialize()
         .thenApply(pr -> {
            // materialize turns success or failure into a result value, so this step and complete
            // run in both cases.
            if (pr.isSuccessful()) {
               LOGGER.info("Proxy GET done");
            }
            asyncContext.complete();
            return null;
         });
   }

   private void processResult(Promise<byte[]> processPromise,
                              HttpServletRequest servletRequest,
                              HttpServletResponse servletResponse,
                              String sessionId,
                              AsyncContext asyncContext,
                              WriteListenerPromise wlp) {
      // The chain runs in this order: a failure sends a 500; a success hands the bytes to the
      // write listener and waits for it; materialize lets the next step see either outcome; any
      // failure so far cancels the proxy session; the second materialize makes complete run even
      // if the cancel fails.
      processPromise
         .onError(exc -> sendInternalServerError(exc, servletRequest, servletResponse))
         .thenCompose(result -> startSendResponse(result, wlp))
         .materialize()
         .thenCompose(result -> {
            if (result.isSuccessful()) {
               return Promises.resolve(null);
            } else {
               LOGGER.warn("Processing proxy POST request failed:", result.getError());
               return _proxy.cancelProxy(sessionId);
            }
         })
         .materialize()
         .thenApply(pr -> {
            asyncContext.complete();
            return null;
         });
   }

   @Override
   public void destroy() {

   }

   private URI getProxyPath(String queryString) throws URISyntaxException {
      // Scheme and host come from the config URL and the path from _proxyPath, and user info and
      // fragment are dropped; with a config port of 443 and _proxyPort 0 the port stays 443, while
      // _proxyPort 8443 replaces it.
      URI configServiceURI = Config.get().getConfigServiceUrl();
      URI base = new URI(configServiceURI.getScheme(), //scheme
                     null, // user-info
                     configServiceURI.getHost(),
                     (_proxyPort > 0 ? _proxyPort : configServiceURI.getPort()),
                     _proxyPath,
                     null,
                     null);
      // The raw query string is appended unchanged; a null or empty query leaves the bare base
      // URI.
      return StringUtils.isEmpty(queryString) ? base : new URI(base.toString() + "?" + queryString);
   }

   private void sendInternalServerError(Exception exc, HttpServletRequest request, HttpServletResponse response) {
      Promises.resolve(exc)
         .onSuccess(err -> LOGGER.error("Request processing for '{}' failed.", request, err));
      try {
         // A failure to send the error is logged and not rethrown, so the promise chains that call
         // this still reach complete.
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (IOException e) {
         LOGGER.error("Failed to send response to client.", e);
      }
   }

   private Promise<Void> startSendResponse(byte[] data, WriteListenerPromise wlp) {
      // The listener is itself the returned promise, which settles once the buffered bytes are
      // written.
      wlp.setInputBuffer(data);
      return wlp;
   }

   private String getSessionId(HttpServletRequest request) {
      // The header wins; the cookie is checked only when the header is missing or empty, and the
      // first cookie with that name is used.
      String sessionId = request.getHeader(DR_SESSION_ID);
      if (!StringUtils.isEmpty(sessionId)) {
         return sessionId;
      }
      Cookie[] cookies = request.getCookies();
      if (cookies == null) {
         return "";
      }
      return Arrays.stream(cookies)
         .filter(cookie -> DR_SESSION_ID.equals(cookie.getName()))
         .map(Cookie::getValue)
         .findFirst()
         .orElse("");
   }

   private ProxyState getState(HttpServletRequest request) {
      String headerValue = request.getHeader(DR_PROXY_STATE_ID);
      // Matching ignores case, so "START" and "start" both give ProxyState.START.
      return ProxyState.fromString(headerValue);
   }

   private long getContentSize(HttpServletRequest request) {
      String headerValue = request.getHeader(DR_PROXY_CONTENT_SIZE_ID);
      // A missing header gives size 0; a non-numeric value throws NumberFormatException out of
      // doPost.
      if (StringUtils.isEmpty(headerValue)) {
         return 0;
      } else {
         return Long.valueOf(headerValue);
      }
   }
}
