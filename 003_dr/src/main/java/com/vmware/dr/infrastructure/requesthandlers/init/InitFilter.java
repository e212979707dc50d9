package com.vmware.dr.infrastructure.requesthandlers.init;

import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.dr.ui.tools.utilities.OpIdAccessor;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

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
 * This filter is responsible for setting several things up for each incoming
 * REST API request.
 */
public class InitFilter implements Filter {

   /**
    * Generates unique ID per incoming request.
    *
    * @return
    *       string GUID identifying the request.
    */
   private static String generateOpId() {
      // A random UUID, so every request gets a distinct operation ID even when requests arrive at
      // the same moment.
      return UUID.randomUUID().toString();
   }

   private static final String CHAR_ENCODING = "UTF-8";

   @Override
   public void init(FilterConfig filterConfig) {
      // nothing to do
   }

   @Override
   public void doFilter(ServletRequest request, ServletResponse response,
         FilterChain chain) throws IOException, ServletException {

      executeInContext(request, response, chain);
   }

   /**
    * Set context variables and wraps up the do filter call so that it can used
    * for reactive processing.
    *
    * @param request
    *       current request, to be processed
    * @param response
    *       servlet response that could contain processed request body
    * @param chain
    *       processing chain
    * @throws IOException
    *       if there is any I/O-related issue
    * @throws ServletException
    *       if there is any servlet-related issue
    */
   private void executeInContext(ServletRequest request,
         ServletResponse response, FilterChain chain)
               throws IOException, ServletException {
      // The rest of the filter chain runs inside this task, so all downstream code sees the locale
      // and operation ID set below.
      Callable<?> task = () -> {
         doFilterInternal(request, response, chain);
         return null;
      };

      // The locale wrapper goes on first and the op ID wrapper wraps it. Both are applied to the
      // task before it runs.
      task = L10NHelper.withLocale(task, request.getLocale());
      task = OpIdAccessor.withOpId(task, generateOpId());
      // The calling thread's context is captured here and handed over together with the task.
      ThreadContext current = ThreadContext.get();
      // execute task with all context variables set
      try {
         ThreadContext.setupContext(task, current);
      } catch (IOException | ServletException e) {
         throw e;
      } catch (Exception e) {
         throw new ServletException(e);
      }
   }

   /**
    * Sets response character encoding and allows the request to flow further
    * down the filter chain.
    *
    * @param request
    *       current request, to be processed
    * @param response
    *       servlet response that could contain processed request body
    * @param chain
    *       processing chain
    * @throws IOException
    *       if there is any I/O-related issue
    * @throws ServletException
    *       if there is any servlet-related issue
    */
   private void doFilterInternal(ServletRequest request,
         ServletResponse response, FilterChain chain)
               throws IOException, ServletException {
      // only HTTP requests are passed down the chain
      if (!HttpServletRequest.class.isInstance(request)
            || !HttpServletResponse.class.isInstance(response)) {
         // For non-HTTP traffic the buffer is flushed and the chain stops, so nothing downstream
         // runs.
         response.flushBuffer();
         return;
      }

      // set response character encoding
      response.setCharacterEncoding(CHAR_ENCODING);
      // The encoding is set before the chain runs because the servlet API ignores it once a writer
      // has been obtained or the response is committed.
      chain.doFilter(request, response);
   }

   @Override
   public void destroy() {
      // nothing to do
   }
}
