/*
 * Servlet filter that forwards GET and POST requests to a config service URL built from init
 * parameters, authenticated by the caller's DR config service session id. Each request runs inside
 * a locale and logging context. A request whose path parameter cannot be resolved goes on down the
 * chain untouched. A resolved request with no session id gets a 401 at once; otherwise the request
 * switches to async mode and is handed to DrConfigProxy. GET hands the servlet response to
 * proxyGet, and POST either sends the whole body or runs a start/chunk/stop/cancel upload step
 * chosen by the x-dr-proxy-state header; both complete the AsyncContext once their promise
 * settles, writing a JSON error on failure.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.proxy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.http.AsyncHttpResponseConsumer;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;
import com.vmware.vim.vmomi.server.session.Session;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.AsyncContext;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.NotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Proxies requests to the config service.
 */
public class ProxyFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyFilter.class);
    /**
     * Async timeout applied to every proxied request, in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long TIMEOUT = 10 * 60 * 1000; // 10 minutes

    /**
     * Log-context key under which the configured proxy path is recorded while a request is
     * handled.
     */
    private static final String DR_REQ_PATH_KEY = "drRequestPath";
    private static final String PROXY_PATH_PARAM = "proxy_path";
    private static final String PROXY_PORT_PARAM = "proxy_port";
    private static final String PROXY_QUERY_PARAM_NAME = "proxy_query_param_name";
    private static final String URL_SPLITTER = "url_splitter";
    private static final String REGEX_IDENTIFIER = "regex_identifier";
    /**
     * Request header read by getState; its value picks the POST upload step, matched without
     * regard to case.
     */
    private static final String DR_PROXY_STATE = "x-dr-proxy-state";

    /**
     * These fields are set once in init and only read while requests are handled.
     */
    private String _proxyPath;
    /**
     * A value of 0 or less means getProxyPath keeps the config service URL's own port.
     */
    private int _proxyPort;
    private String _proxyQueryParamName;
    private String _urlSplitter;
    /**
     * Null when no regex_identifier init parameter is given; otherwise its first capture group
     * supplies the path parameter.
     */
    private Pattern _patternIdentifier;
    /**
     * A single DrConfigProxy serves every request; the upload steps pass it only the session id to
     * say which upload they belong to.
     */
    private DrConfigProxy _proxy;
    private ObjectMapper _objectMapper;

    @Override
    public void init(FilterConfig filterConfig) {
        _proxyPath = filterConfig.getInitParameter(PROXY_PATH_PARAM);
        // A missing or non-numeric port falls back to 0, which getProxyPath treats as keeping the
        // config service port.
        _proxyPort = ProxyUtils.tryParseInt(filterConfig.getInitParameter(PROXY_PORT_PARAM), 0);
        _proxyQueryParamName = filterConfig.getInitParameter(PROXY_QUERY_PARAM_NAME);      // can be null
        _urlSplitter = filterConfig.getInitParameter(URL_SPLITTER);                         // can be null
        if (filterConfig.getInitParameter(REGEX_IDENTIFIER) != null) {
            // The pattern must contain at least one capturing group, because getPathParam reads
            // group(1) from each match.
            _patternIdentifier = Pattern.compile(filterConfig.getInitParameter(REGEX_IDENTIFIER));
        }

        _proxy = new DrConfigProxy();

        // Error bodies are serialized with the mapper bean from the Spring web application
        // context; init fails if no such context is registered.
        _objectMapper = WebApplicationContextUtils.getRequiredWebApplicationContext(filterConfig.getServletContext()).getBean(ObjectMapper.class);
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        executeInContext(request, response, chain);
    }

    /**
     * Builds the per-request work as a Callable and runs it under the request locale with a log
     * context entry; a checked IOException or ServletException passes through unchanged, and any
     * other exception is wrapped in a ServletException.
     */
    private void executeInContext(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        Callable<?> process = () -> {
            String pathParam = getPathParam(request);
            // Null means no identifier was found, so the request is not proxied; an empty string,
            // returned when no query parameter is configured, is still proxied.
            if (pathParam != null) {
                Session session = DrSessionManager.getCurrentSession();
                DrConfigService drConfigService = SessionWrapper.getDrConfigService(session);
                // A session without a config service gives a null id, which doFilterInternal
                // answers with 401.
                String drConfigServiceSession = drConfigService != null ? drConfigService.getSessionId() : null;
                doFilterInternal(request, response, drConfigServiceSession, pathParam, chain);
                // The session is handed back once doFilterInternal returns, while the async proxy
                // work may still be running.
                session.returnSession();
            } else {
                chain.doFilter(request, response);
            }
            return null;
        };

        // Wraps the callable so the work runs under the client's request locale.
        process = L10NHelper.withLocale(process, request.getLocale());

        try {
            ThreadContext.setupContext(process, LogContextSetter.createApplier(DR_REQ_PATH_KEY, _proxyPath));

        } catch (IOException | ServletException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ServletException(ex);
        }
    }

    /**
     * Checks the request and response types and the session id, then switches GET and POST requests
     * to async mode before dispatching on the HTTP method.
     */
    private void doFilterInternal(ServletRequest request, ServletResponse response, String sessionId, String pathParam, FilterChain chain) throws IOException, ServletException {
        if (!(request instanceof HttpServletRequest)) {
            throw new ServletException("Can only process HttpServletRequest.");
        }
        HttpServletRequest servletRequest = (HttpServletRequest) request;

        if (!(response instanceof HttpServletResponse)) {
            throw new ServletException("Can only process HttpServletResponse.");
        }
        HttpServletResponse servletResponse = (HttpServletResponse) response;

        // A null or empty id gets a 401 with a JSON content type and no body, answered
        // synchronously without starting async mode.
        if (StringUtils.isEmpty(sessionId)) {
            servletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            servletResponse.setContentType("application/json");
            return;
        }

        // Async mode must start before doGet and doPost, because they return at once and complete
        // the context later from promise callbacks.
        AsyncContext asyncContext = null;
        if (servletRequest.getMethod().equals("GET") || servletRequest.getMethod().equals("POST")) {
            asyncContext = servletRequest.startAsync();
            asyncContext.setTimeout(TIMEOUT);
        }

        if (servletRequest.getMethod().equals("GET")) {
            doGet(servletRequest, servletResponse, sessionId, asyncContext, pathParam);
        } else if (servletRequest.getMethod().equals("POST")) {
            doPost(servletRequest, servletResponse, sessionId, asyncContext, pathParam);
        } else {
            // Methods other than GET and POST continue down the chain; async mode is not started
            // for them.
            chain.doFilter(request, response);
        }
    }

    /**
     * Each handled state turns a thrown exception into a rejected promise, so processResult
     * reports it the same way as an asynchronous failure.
     */
    private void doPost(HttpServletRequest servletRequest, HttpServletResponse servletResponse, String sessionId, AsyncContext asyncContext, String pathParam) {
        // set up promises for the request
        Promise<String> processPromise = null;
        ProxyState state = getState(servletRequest);

        // default mode: send whole file
        LOGGER.info("Current proxy mode is [{}].", state);
        // With no header, or an unrecognised value (fromString returns null), the whole body is
        // streamed in one request using the declared Content-Type and Content-Length.
        if (state == null) {
            try {
                URI proxyUrl = getProxyPath(pathParam);
                LOGGER.info("Proxy POST request will be to URL [{}].", proxyUrl);
                String contentType = getContentType(servletRequest);
                long contentSize = getContentSize(servletRequest);
                processPromise = _proxy.singleChunkPost(proxyUrl, sessionId, contentType, contentSize, servletRequest.getInputStream());
            } catch (Exception ex) {
                processPromise = Promises.reject(ex);
            }
        } else {
            switch (state) {
                case START: {
                    try {
                        URI proxyUrl = getProxyPath(pathParam);
                        LOGGER.info("Proxy POST request will be to URL [{}].", proxyUrl);
                        String contentType = getContentType(servletRequest);
                        long contentSize = getContentSize(servletRequest);
                        // Only opens the upload with its type and size; no body is sent here.
                        processPromise = _proxy.startProxy(proxyUrl, sessionId, contentType, contentSize);
                    } catch (Exception ex) {
                        processPromise = Promises.reject(ex);
                    }
                    break;
                }

                case CHUNK: {
                    try {
                        // Takes no target URL; only the request and the session id are passed.
                        processPromise = _proxy.sendChunk(servletRequest, sessionId);
                    } catch (Exception ex) {
                        processPromise = Promises.reject(ex);
                    }

                    break;
                }

                case STOP: {
                    try {
                        // Like CANCEL, this step identifies the upload by session id alone.
                        processPromise = _proxy.stopProxy(sessionId);
                    } catch(Exception ex) {
                        processPromise = Promises.reject(ex);
                    }

                    break;
                }

                case CANCEL: {
                    try {
                        processPromise = _proxy.cancelProxy(sessionId);
                    } catch (Exception ex) {
                        processPromise = Promises.reject(ex);
                    }

                    break;
                }

                default: {
                    LOGGER.error("Invalid proxy mode [{}].", state);
                    break;
                }
            }
        }

        // Completion of the async context is left to processResult, whatever the outcome.
        processResult(processPromise, servletResponse, sessionId, asyncContext);
    }

    /**
     * proxyGet receives the servlet response itself; this method only reports errors and completes
     * the async context.
     */
    private void doGet(HttpServletRequest servletRequest, HttpServletResponse servletResponse, String sessionId, AsyncContext asyncContext, String pathParam) {
        Promise<Void> processPromise;

        try {
            URI proxyUrl = getProxyPath(pathParam);
            LOGGER.info("Proxy GET request will be to URL [{}].", proxyUrl);
            processPromise = _proxy.proxyGet(proxyUrl, sessionId, servletResponse);
        } catch (Exception ex) {
            processPromise = Promises.reject(ex);
        }

        // An effectively final copy lets the error lambda pass the promise to processError.
        final Promise<Void> finalProcessPromise = processPromise;
        finalProcessPromise
            .onError(ex -> processError(ex, servletRequest, servletResponse, finalProcessPromise))
            .onSuccess(aVoid -> LOGGER.info("Proxy GET request completed."))
            .materialize()
            .thenApply(aVoid -> {
                asyncContext.complete();
                return null;
            });
    }

    /**
     * A committed response can no longer change its status or headers, so in that case the failure
     * is only logged as a cancellation.
     */
    private void processError(Exception ex,
                              HttpServletRequest servletRequest,
                              HttpServletResponse servletResponse,
                              Promise<Void> processPromise) {
        if (servletResponse.isCommitted()) {
            LOGGER.info("Request [{}] is cancelled.", servletRequest.getRequestURI());
            // Nothing to do as the response is committed.
            return;
        }

        LOGGER.error("Proxy GET request failed.", ex);
        servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        servletResponse.setContentType("application/json");

        try {
            ServletOutputStream responseOutputStream;
            // When the promise is a WriteListenerPromise, the error body is written through the
            // output stream it holds rather than one obtained from the response.
            if (processPromise instanceof AsyncHttpResponseConsumer.WriteListenerPromise) {
                AsyncHttpResponseConsumer.WriteListenerPromise contentPromise =
                    (AsyncHttpResponseConsumer.WriteListenerPromise) processPromise;
                responseOutputStream = contentPromise.getOutputStream();
            } else {
                responseOutputStream = servletResponse.getOutputStream();
            }
            Map<String, Object> responseErrorDetails = getResponseErrorDetails(ex);
            _objectMapper.writeValue(responseOutputStream, responseErrorDetails);
        } catch (Exception ex1) {
            // A failure while writing the error body is only logged; doGet still completes the
            // async context.
            LOGGER.error("Failed to send response to client.", ex1);
        }
    }

    /**
     * Auth and not-found failures use the error code's fixed message, while the other cases pass
     * ex.getMessage() into it; any unrecognised exception type becomes a general failure.
     */
    private Map<String, Object> getResponseErrorDetails(Exception ex) {
        RestExceptionsFactory.ERROR_CODE error;
        String errorMessage;
        if (ex instanceof NotAuthorizedException) {
            error = RestExceptionsFactory.ERROR_CODE.PROXY_REQUEST_SERVER_NOT_AUTHORIZED;
            errorMessage = error.getMsg();
        } else if (ex instanceof NotFoundException) {
            error = RestExceptionsFactory.ERROR_CODE.PROXY_REQUEST_SERVER_NOT_FOUND;
            errorMessage = error.getMsg();
        } else if (ex instanceof InternalServerErrorException) {
            error = RestExceptionsFactory.ERROR_CODE.PROXY_REQUEST_INTERNAL_SERVER_ERROR;
            errorMessage = error.getMsg(ex.getMessage());
        } else if (ex instanceof URISyntaxException) {
            error = RestExceptionsFactory.ERROR_CODE.PROXY_REQUEST_URI_SYNTAX_ERROR;
            errorMessage = error.getMsg(ex.getMessage());
        } else {
            error = RestExceptionsFactory.ERROR_CODE.PROXY_REQUEST_GENERAL_FAILURE;
            errorMessage = error.getMsg(ex.getMessage());
        }

        // A LinkedHashMap keeps error_code ahead of message in the serialized JSON.
        Map<String, Object> responseErrorDetails = new LinkedHashMap<>();
        responseErrorDetails.put("error_code", error.getCode());
        responseErrorDetails.put("message", errorMessage);

        return responseErrorDetails;
    }

    /**
     * On failure writes a 500 JSON error and cancels the session's upload; on success logs any
     * non-blank server message. In both cases the async context is completed afterwards.
     */
    private void processResult(Promise<String> processPromise, HttpServletResponse servletResponse, String sessionId, AsyncContext asyncContext) {
        processPromise.
            onError((ex) -> {
                LOGGER.error("Proxy POST request failed.", ex);
                servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                servletResponse.setContentType("application/json");

                final Map<String, Object> responseErrorDetails = getResponseErrorDetails(ex);
                try {
                    _objectMapper.writeValue(servletResponse.getOutputStream(), responseErrorDetails);
                } catch (IOException ex1) {
                    LOGGER.error("Failed to send response to client.", ex1);
                }
                // Runs for every POST failure, including single-request uploads and a failed
                // CANCEL.
                _proxy.cancelProxy(sessionId);
            })
            .onSuccess((responseMessage) -> {
                if (StringUtils.isNotBlank(responseMessage)) {
                    LOGGER.info("Message from server: " + responseMessage);
                }
                LOGGER.info("Proxy POST request completed.");
            })
            .materialize()
            .thenApply((pr) -> {
                asyncContext.complete();

                return null;
            });
    }

    @Override
    public void destroy() {
    }

    private URI getProxyPath(String pathParam) throws URISyntaxException {
        URI configServiceURI = Config.get().getConfigServiceUrl();
        String queryParam = (_proxyQueryParamName != null) ? (_proxyQueryParamName + "=" + pathParam) : null;

        return new URI(configServiceURI.getScheme(), null, configServiceURI.getHost(),
                (_proxyPort > 0) ? _proxyPort : configServiceURI.getPort(), _proxyPath, queryParam, null);
    }

    /**
     * Tries the regex first, then the splitter. Example: splitter /vms/ and URI /api/vms/vm-1
     * split into [/api, vm-1], giving vm-1; for /a/vms/b/vms/c it gives b.
     */
    private String getPathParam(ServletRequest request) {
        HttpServletRequest servletRequest = (HttpServletRequest) request;
        String url = servletRequest.getRequestURI();

        // no query param required
        if (_proxyQueryParamName == null) {
            // An empty string rather than null, so the request is still proxied and getProxyPath
            // adds no query.
            return "";
        }

        // use pattern to get query param candidates
        // and use the candidates if there is only unique one
        if (_patternIdentifier != null) {
            Matcher matcher = _patternIdentifier.matcher(url);
            List<String> identifierCandidates = new ArrayList<>();
            while (matcher.find()) {
                identifierCandidates.add(matcher.group(1));
            }
            // No match or several matches count as ambiguous, so the code falls through to the
            // splitter.
            if (identifierCandidates.size() == 1) {
                return identifierCandidates.get(0);
            }
        }

        // use url splitter and get the query param from url
        if (_urlSplitter != null && url.contains(_urlSplitter) && url.split(_urlSplitter).length > 1) {
            return url.split(_urlSplitter)[1];
        }

        // Null makes executeInContext pass the request down the chain unproxied.
        return null;
    }

    private ProxyState getState(HttpServletRequest request) {
        // A missing header yields null, which doPost handles as a single-request upload.
        return ProxyState.fromString(request.getHeader(DR_PROXY_STATE));
    }

    private String getContentType(HttpServletRequest request) {
        // A blank or absent Content-Type becomes application/octet-stream.
        return (StringUtils.isNotBlank(request.getHeader("Content-Type"))) ? request.getHeader("Content-Type") : "application/octet-stream";
    }

    private long getContentSize(HttpServletRequest request) {
        try {
            // Long.parseLong throws NumberFormatException on null as well, so a missing header
            // gives -1, just as a malformed one does.
            return Long.parseLong(request.getHeader("Content-Length"));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
