/*
 * Adds Referrer-Policy and Content-Security-Policy headers to every response, taking both values
 * from SecurityPolicyConfig on each request, and only then passes the request down the chain, so
 * the headers are set before a later filter or servlet can commit the response.
 */
package com.vmware.dr.infrastructure.security;

import com.vmware.dr.init.SecurityPolicyConfig;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class SecurityHeadersFilter implements Filter{
   private static final String REFERRER_POLICY = "Referrer-Policy";
   private static final String CONTENT_SECURITY_POLICY = "Content-Security-Policy";

   @Override
   public void init(FilterConfig filterConfig) throws ServletException {
   }

   @Override
   public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
      // The cast assumes an HTTP response; any other type throws ClassCastException.
      HttpServletResponse servletResponse = (HttpServletResponse)response;

      servletResponse.addHeader(REFERRER_POLICY, SecurityPolicyConfig.get().getReferrerPolicy());
      servletResponse.addHeader(CONTENT_SECURITY_POLICY, SecurityPolicyConfig.get().getCsp());
      filterChain.doFilter(request, response);
   }

   @Override
   public void destroy() {
   }
}
