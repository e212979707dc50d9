/*
 * Makes sure every HTTP request has a session, creating an anonymous one if none exists. It copies
 * the username, session id and id alias into SessionInfo around the rest of the filter chain. The
 * session handle is returned before the chain runs, so downstream code sees only the copied
 * values. The task runs through ThreadContext.extendContext with a no-op applier, so the only
 * added context is the SessionInfo wrapper. Non-HTTP requests skip the chain and only have their
 * response buffer flushed.
 */
package com.vmware.dr.restapi.infrastructure.init;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.authentication.SessionInfo;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.ui.tools.utilities.ContextApplier;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.vim.vmomi.server.session.Session;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initializes user session in the thread context.
 *
 */
public class SessionInitFilter implements Filter {

   /**
    * A no-op applier. apply returns null, undo does nothing and isApplied is always true, so
    * extendContext adds no extra state of its own.
    */
   private static final ContextApplier EMPTY_APPLIER = new ContextApplier() {

      @Override
      public Object apply() {
         return null;
      }

      @Override
      public void undo(Object prev) {
         // default impl
      }

      @Override
      public boolean isApplied() {
         return true;
      }
   };

   private static final Logger LOGGER = LoggerFactory.getLogger(SessionInitFilter.class);
   private static final String ANONYMOUS_USER = "anonymous";

   @Override
   public void init(FilterConfig filterConfig) {
      // default impl
   }

   @Override
   public void doFilter(
         ServletRequest request, ServletResponse response, FilterChain chain)
         throws IOException, ServletException {

      if (HttpServletRequest.class.isInstance(request)
            && HttpServletResponse.class.isInstance(response)) {
         HttpServletRequest httpRequest = (HttpServletRequest) request;
         HttpServletResponse httpResponse = (HttpServletResponse) response;

         executeInContext(httpRequest, httpResponse, chain);
      } else {
         // should never happen, but there is an interface, so we check it anyway
         response.flushBuffer();
      }
   }

   private void executeInContext(
         HttpServletRequest httpRequest,
         HttpServletResponse httpResponse,
         FilterChain chain)
            throws IOException, ServletException {
      Callable<?> task = () -> {
         chain.doFilter(httpRequest, httpResponse);
         return null;
      };

      // retrieve session. if none - try to setup an anonymous session
      Session session = AuthUtils.getSession(httpRequest);
      if (session == null) {
         try {
            // Any failure to create the anonymous session is logged, then surfaces as a
            // ServletException, and the chain does not run.
            session = AuthUtils.setupSession(ANONYMOUS_USER, httpRequest);
         } catch (Exception e) {
            LOGGER.error("Cannot setup new session", e);
            throw new ServletException("Cannot setup new session", e);
         }
      }

      // All three values are read before returnSession. After that call the session object is not
      // used again.
      String username = SessionWrapper.getUsername(session);
      String sessionId = session.getId();
      String sessionIdAlias = SessionWrapper.getSessionIdAlias(session);

      session.returnSession();

      task = SessionInfo.withSessionInfo(task, username, sessionId, sessionIdAlias);
      try {
         // Exceptions are handled as in InitFilter: IOException and ServletException pass through,
         // and anything else is wrapped in a ServletException.
         ThreadContext.extendContext(task, EMPTY_APPLIER);
      } catch (IOException | ServletException e) {
         throw e;
      } catch (Exception e) {
         throw new ServletException(e);
      }
   }

   @Override
   public void destroy() {
      // default impl
   }
}
