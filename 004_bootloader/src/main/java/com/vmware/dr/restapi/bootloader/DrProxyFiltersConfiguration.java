/*
 * The infrastructure's ProxyFilter in front of the configure API's endpoints whose content the
 * appliance config service serves itself (the handlers behind them only log that the filter
 * missed them): DownloadSupportBundleProxyFilter (GET a support bundle: the config service's
 * /logs/bundle?key=K), UploadSRAProxyFilter (POST an SRA installation archive: /sra/upload),
 * UploadSRAConfigurationProxyFilter and DownloadSRAConfigurationProxyFilter (POST and GET an
 * SRA's configuration archive: /sra/configuration?tag=T). Each acts on its own method only, so
 * the list, delete and other requests on the same paths reach their handlers. They come after
 * the filters of DrFiltersConfiguration, which set up the session they read.
 */
package com.vmware.dr.restapi.bootloader;

import com.vmware.dr.restapi.infrastructure.requestHandlers.proxy.ProxyFilter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DrProxyFiltersConfiguration {
   private static final String SUPPORT_BUNDLES = "/configure/v2/support-bundles";
   private static final String SRAS = "/configure/v2/storage-replication-adapters";

   @Bean
   public FilterRegistrationBean<Filter> getDownloadSupportBundleProxyFilter() {
      FilterRegistrationBean<Filter> bean = register("DownloadSupportBundleProxyFilter", "GET",
            "/logs/bundle", SUPPORT_BUNDLES + "/*");
      bean.addInitParameter("proxy_query_param_name", "key");
      bean.addInitParameter("regex_identifier", "/support-bundles/([^/]+)$");
      return bean;
   }

   @Bean
   public FilterRegistrationBean<Filter> getUploadSRAProxyFilter() {
      return register("UploadSRAProxyFilter", "POST", "/sra/upload", SRAS);
   }

   @Bean
   public FilterRegistrationBean<Filter> getUploadSRAConfigurationProxyFilter() {
      FilterRegistrationBean<Filter> bean = register("UploadSRAConfigurationProxyFilter", "POST",
            "/sra/configuration", SRAS + "/*");
      bean.addInitParameter("proxy_query_param_name", "tag");
      bean.addInitParameter("regex_identifier",
            "/storage-replication-adapters/([^/]+)/actions/upload-config$");
      return bean;
   }

   @Bean
   public FilterRegistrationBean<Filter> getDownloadSRAConfigurationProxyFilter() {
      FilterRegistrationBean<Filter> bean = register("DownloadSRAConfigurationProxyFilter", "GET",
            "/sra/configuration", SRAS + "/*");
      bean.addInitParameter("proxy_query_param_name", "tag");
      bean.addInitParameter("regex_identifier",
            "/storage-replication-adapters/([^/]+)/actions/download-config$");
      return bean;
   }

   private static FilterRegistrationBean<Filter> register(String name, String method,
         String proxyPath, String urlPattern) {
      FilterRegistrationBean<Filter> bean =
            new FilterRegistrationBean<>(new MethodFilter(method, new ProxyFilter()));
      bean.setName(name);
      bean.addUrlPatterns(urlPattern);
      bean.addInitParameter("proxy_path", proxyPath);
      bean.setOrder(4);
      return bean;
   }

   /** Hands the requests of one method to the filter, and the others on down the chain. */
   private static final class MethodFilter implements Filter {
      private final String _method;
      private final Filter _filter;

      MethodFilter(String method, Filter filter) {
         _method = method;
         _filter = filter;
      }

      @Override
      public void init(FilterConfig filterConfig) throws ServletException {
         _filter.init(filterConfig);
      }

      @Override
      public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
         if (_method.equals(((HttpServletRequest) request).getMethod())) {
            _filter.doFilter(request, response, chain);
         } else {
            chain.doFilter(request, response);
         }
      }

      @Override
      public void destroy() {
         _filter.destroy();
      }
   }
}
