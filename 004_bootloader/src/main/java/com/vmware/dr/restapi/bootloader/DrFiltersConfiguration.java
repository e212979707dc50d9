/*
 * Puts the infrastructure's servlet filters in front of every servlet of the application, in the
 * order they build on each other: InitFilter (locale, operation id, log context), SessionInitFilter
 * (the request's session, or a new anonymous one, in SessionInfo), HitApiLogFilter (logs the
 * request), CatalogDownloadFilter (for a logged-in session, fetches vCenter's message catalogs into
 * the catalogs folder under the application's real path, whose texts describe the tasks).
 */
package com.vmware.dr.restapi.bootloader;

import com.vmware.dr.restapi.infrastructure.init.HitApiLogFilter;
import com.vmware.dr.restapi.infrastructure.init.InitFilter;
import com.vmware.dr.restapi.infrastructure.init.SessionInitFilter;
import com.vmware.dr.restapi.infrastructure.localization.CatalogDownloadFilter;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DrFiltersConfiguration {
   @Bean
   public FilterRegistrationBean<InitFilter> getInitFilter() {
      return register(new InitFilter(), 1);
   }

   @Bean
   public FilterRegistrationBean<SessionInitFilter> getSessionInitFilter() {
      return register(new SessionInitFilter(), 2);
   }

   @Bean
   public FilterRegistrationBean<HitApiLogFilter> getHitApiLogFilter() {
      return register(new HitApiLogFilter(), 3);
   }

   @Bean
   public FilterRegistrationBean<CatalogDownloadFilter> getCatalogDownloadFilter() {
      return register(new CatalogDownloadFilter(), 4);
   }

   private static <T extends Filter> FilterRegistrationBean<T> register(T filter, int order) {
      FilterRegistrationBean<T> bean = new FilterRegistrationBean<>(filter);
      bean.addUrlPatterns("/*");
      bean.setOrder(order);
      return bean;
   }
}
