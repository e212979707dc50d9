/*
 * Logs each incoming request's method and URI, with any query string, at INFO, then passes the
 * request on unchanged.
 */
package com.vmware.dr.restapi.infrastructure.init;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HitApiLogFilter implements Filter {

   private static final Logger LOGGER = LoggerFactory.getLogger(HitApiLogFilter.class);

   public HitApiLogFilter() {
      // dummy c-tor
   }

   @Override
   public void init(FilterConfig filterConfig) {

   }

   @Override
   public void doFilter(
           ServletRequest servletRequest,
           ServletResponse servletResponse,
           FilterChain filterChain
   ) throws IOException, ServletException {
      // The cast is unconditional, so a non-HTTP ServletRequest would throw ClassCastException
      // here.
      HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
      // A blank query is treated as absent. A request to /api/x?y=1 logs "GET /api/x?y=1", while
      // /api/x logs with no trailing "?".
      boolean hasQuery = StringUtils.isNotBlank(httpRequest.getQueryString());
      LOGGER.info("Incoming request: {} {}", httpRequest.getMethod(),
              httpRequest.getRequestURI() + (hasQuery ? "?" + httpRequest.getQueryString() : ""));
      filterChain.doFilter(servletRequest, servletResponse);
   }
}
