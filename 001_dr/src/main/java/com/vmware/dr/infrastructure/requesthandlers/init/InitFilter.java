/*
 * Wraps each request in per-request context before it continues down the filter chain. doFilter
 * hands off to executeInContext, which turns the rest of the chain into a Callable. It layers the
 * request's locale and a fresh random operation ID around that Callable, then runs it through
 * ThreadContext along with the context captured on the calling thread. Inside the task, only HTTP
 * requests reach the next filter, and the response encoding is set first.
 */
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
 * Basic filter, which performs the following:
 *    1. Wraps execution in the following contexts:
 *        a) Operation ID context.
 *        b) Localization context.
 *    2. Sets the character encoding for the filter.
 *
 */
public class InitFilter implements Filter {

   private static final String CHAR_ENCODING = "UTF-8";

   /**
    * Generates new Operation ID.
    * @return Operation ID in a string format.
    */
   private static String generateOpId() {
      // A random type-4 UUID, so every request gets a distinct ID with no shared counter between
      // threads.
      return UUID.randomUUID().toString();
   }

   @Override
   public void init(FilterConfig filterConfig) {
   }

   @Override
   public void doFilter(ServletRequest request,
                        ServletResponse response,
                        FilterChain chain
                        ) throws IOException, ServletException {
      executeInContext(request, response, chain);
   }

   @Override
   public void destroy() {
   }

   /**
    * Executes the filter in a localization and operation ID context.
    * @param request is the servlet request.
    * @param response is the servlet response.
    * @param chain is the filter chain.
    * @throws IOException if an I/O error occurred.
    * @throws ServletException if some other kind of exception occurred.
    */
   private void executeInContext(ServletRequest request, ServletResponse response,
                                 FilterChain chain)
         throws IOException, ServletException {

      // Deferring the chain into a Callable lets the wrappers below run it later inside their
      // context; the null return only satisfies the Callable signature.
      Callable<?> task = () -> {
         doFilterInternal(request, response, chain);
         return null;
      };

      task = L10NHelper.withLocale(task, request.getLocale());

      // Wrapped after the locale, so the operation-ID layer is outermost and encloses the locale
      // layer when the task runs.
      task = OpIdAccessor.withOpId(task, generateOpId());

      ThreadContext current = ThreadContext.get();

      try {
         ThreadContext.setupContext(task, current);
      } catch (IOException | ServletException e) {
         throw e;
      } catch (Exception e) {
         // Any other exception, checked or unchecked, is wrapped so the caller receives a
         // ServletException carrying it as the cause.
         throw new ServletException(e);
      }
   }

   /**
    * Performs the actual filter operation.
    * @param request is the servlet request.
    * @param response is the servlet response.
    * @param chain is the filter chain.
    * @throws IOException if an I/O error occurred.
    * @throws ServletException if some other kind of exception occurred.
    */
   private void doFilterInternal(ServletRequest request, ServletResponse response, FilterChain chain)
                                 throws IOException, ServletException {
      // only HTTP protocol is supported
      if (!(request instanceof HttpServletRequest)
          || !(response instanceof HttpServletResponse)) {
         // Non-HTTP traffic is flushed and dropped here: the chain is never called, so no later
         // filter or servlet sees it.
         response.flushBuffer();
         return;
      }

      // Must come before chain.doFilter, because the servlet API ignores setCharacterEncoding once
      // the response is committed or getWriter has been called.
      response.setCharacterEncoding(CHAR_ENCODING);
      chain.doFilter(request, response);
   }
}
