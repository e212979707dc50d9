/*
 * Wraps the rest of the filter chain in a Callable that carries the request locale, a random
 * operation id and a log-context entry. It then runs that task through ThreadContext.setupContext.
 * Inside the task, the response encoding is forced to UTF-8 before the chain continues. Requests
 * that are not HTTP never reach the chain; their response buffer is only flushed.
 */
package com.vmware.dr.restapi.infrastructure.init;

import com.vmware.dr.restapi.infrastructure.http.HttpUtils;
import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generic filter to initialize UI package context.
 *
 */
public class InitFilter implements Filter {

   private static final String CHAR_ENCODING = "UTF-8";
   private static final String DR_REQ_PATH_KEY = "drRequestPath";

   public InitFilter() {
      // empty
   }

   /**
    * A new random UUID string for each request, so no two requests share an op id.
    */
   private static String generateOpId() {
      return UUID.randomUUID().toString();
   }

   @Override
   public void init(FilterConfig filterConfig) {
   }

   @Override
   public void doFilter(
         ServletRequest request,
         ServletResponse response,
         FilterChain chain)
               throws IOException, ServletException {
      // The else branch never calls the chain, so later filters and the servlet do not run for
      // non-HTTP requests.
      if (HttpServletRequest.class.isInstance(request)
            && HttpServletResponse.class.isInstance(response)
            ) {
         HttpServletRequest httpRequest = (HttpServletRequest) request;
         HttpServletResponse httpResponse = (HttpServletResponse) response;

         executeInContext(httpRequest, httpResponse, chain);
      } else {
         // should never happen, but there is an interface, so we check it anyway
         response.flushBuffer();
      }
   }

   /**
    * The decorators are nested inside out. The locale wraps the chain call and the op id wraps
    * that, so both are active while downstream code runs.
    */
   private void executeInContext(HttpServletRequest servletRequest, HttpServletResponse response, FilterChain chain)
         throws IOException, ServletException
   {
      Callable<?> task = () -> {
         doFilterInternal(servletRequest, response, chain);
         return null;
      };

      // Set up locale and OpId accessor.
      task = L10NHelper.withLocale(task, servletRequest.getLocale());
      task = OpIdAccessor.withOpId(task, generateOpId());

      String path = HttpUtils.getPath(servletRequest);
      String method = servletRequest.getMethod();

      // For a GET to /api/sites, the log-context value stored under drRequestPath is "GET
      // /api/sites".
      String logPathParam = String.join(" ", method, path);
      // IOException and ServletException pass through unchanged, as doFilter declares them. Any
      // other checked or runtime exception is wrapped in a ServletException.
      try {
         ThreadContext.setupContext(task, LogContextSetter.createApplier(DR_REQ_PATH_KEY, logPathParam));
      } catch (IOException | ServletException e) {
         throw e;
      } catch (Exception e) {
         throw new ServletException(e);
      }
   }

   private void doFilterInternal(HttpServletRequest httpRequest,
                                 HttpServletResponse httpResponse,
                                 FilterChain chain)
         throws IOException, ServletException
   {
      // force UTF-8 (overriding browser settings).
      httpResponse.setCharacterEncoding(CHAR_ENCODING);
      // The encoding is set before the chain runs, so writers obtained downstream use UTF-8.
      chain.doFilter(httpRequest, httpResponse);
   }

   @Override
   public void destroy() {
      // default impl - sits here for better readability.
   }
}
