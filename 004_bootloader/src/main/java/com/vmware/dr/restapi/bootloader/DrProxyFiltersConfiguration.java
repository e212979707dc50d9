/*
 * The infrastructure's ProxyFilter in front of the configure API's endpoints whose content the
 * appliance config service serves itself (the handlers behind them only log that the filter
 * missed them): DownloadSupportBundleProxyFilter (GET a support bundle: the config service's
 * /logs/bundle?key=K), UploadSRAProxyFilter (POST an SRA installation archive: /sra/upload),
 * UploadSRAConfigurationProxyFilter and DownloadSRAConfigurationProxyFilter (POST and GET an
 * SRA's configuration archive: /sra/configuration?tag=T). Each is handed only the requests of
 * its own method and path (ProxyFilter runs whatever it is handed in a context of its own, without
 * the request's operation id), so the list, delete and other requests on the same paths reach
 * their handlers as they came. They come after the filters of DrFiltersConfiguration, which set up
 * the session they read.
 */
package com.vmware.dr.restapi.bootloader;

import com.vmware.dr.restapi.infrastructure.requestHandlers.proxy.ProxyFilter;

import java.io.IOException;
import java.util.regex.Pattern;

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
      return register("DownloadSupportBundleProxyFilter", "GET", "/logs/bundle", "key",
            SUPPORT_BUNDLES + "/*", "/support-bundles/([^/]+)$");
   }

   @Bean
   public FilterRegistrationBean<Filter> getUploadSRAProxyFilter() {
      return register("UploadSRAProxyFilter", "POST", "/sra/upload", null, SRAS,
            "/storage-replication-adapters$");
   }

   @Bean
   public FilterRegistrationBean<Filter> getUploadSRAConfigurationProxyFilter() {
      return register("UploadSRAConfigurationProxyFilter", "POST", "/sra/configuration", "tag",
            SRAS + "/*", "/storage-replication-adapters/([^/]+)/actions/upload-config$");
   }

   @Bean
   public FilterRegistrationBean<Filter> getDownloadSRAConfigurationProxyFilter() {
      return register("DownloadSRAConfigurationProxyFilter", "GET", "/sra/configuration", "tag",
            SRAS + "/*", "/storage-replication-adapters/([^/]+)/actions/download-config$");
   }

   /**
    * @param queryParamName the config service's query parameter that takes the identifier the
    *       regex finds in the request's path, or null if the request names none
    */
   private static FilterRegistrationBean<Filter> register(String name, String method,
         String proxyPath, String queryParamName, String urlPattern, String regex) {
      FilterRegistrationBean<Filter> bean = new FilterRegistrationBean<>(
            new RequestFilter(method, Pattern.compile(regex), new ProxyFilter()));
      bean.setName(name);
      bean.addUrlPatterns(urlPattern);
      bean.addInitParameter("proxy_path", proxyPath);
      if (queryParamName != null) {
         bean.addInitParameter("proxy_query_param_name", queryParamName);
         bean.addInitParameter("regex_identifier", regex);
      }
      bean.setOrder(4);
      return bean;
   }

   /** Hands the requests of one method and path to the filter, and the others down the chain. */
   private static final class RequestFilter implements Filter {
      private final String _method;
      private final Pattern _path;
      private final Filter _filter;

      RequestFilter(String method, Pattern path, Filter filter) {
         _method = method;
         _path = path;
         _filter = filter;
      }

      @Override
      public void init(FilterConfig filterConfig) throws ServletException {
         _filter.init(filterConfig);
      }

      @Override
      public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
         HttpServletRequest http = (HttpServletRequest) request;
         if (_method.equals(http.getMethod()) && _path.matcher(http.getRequestURI()).find()) {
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
