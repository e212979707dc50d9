/*
 * Starts the Spring application as a deployable servlet application and registers one Jersey
 * `ServletContainer` per product and API version. Each servlet bean exists only when its
 * deployment-type condition and its version condition both match. Versioned servlets are built in
 * `createServletBean`, which derives the URL mapping and servlet name from the config's product
 * and version and records that version with `ApplicationContextService`. Config servlets first add
 * the other products' config classes to `DrJaxrsScanner`'s ignore list through static calls. After
 * the context refreshes, the request-handler and response-factory registries are completed.
 */
package com.vmware.dr.restapi.bootloader;

import com.vmware.dr.restapi.bootloader.BeanDeploymentTypeConditions.HbrDeploymentTypeCondition;
import com.vmware.dr.restapi.bootloader.BeanDeploymentTypeConditions.HmsDeploymentTypeCondition;
import com.vmware.dr.restapi.bootloader.BeanDeploymentTypeConditions.SrmDeploymentTypeCondition;
import com.vmware.dr.restapi.bootloader.BeanDeploymentTypeConditions.V1Deployment;
import com.vmware.dr.restapi.bootloader.BeanDeploymentTypeConditions.V2Deployment;
import com.vmware.dr.restapi.bootloader.versions.ApplicationContextService;
import com.vmware.dr.restapi.bootloader.versions.SupportedVersionsApplication;
import com.vmware.dr.restapi.config.v1.setup.HbrConfigV1ResourceConfig;
import com.vmware.dr.restapi.config.v1.setup.HmsConfigV1ResourceConfig;
import com.vmware.dr.restapi.config.v1.setup.SrmConfigV1ResourceConfig;
import com.vmware.dr.restapi.config.v2.setup.HbrConfigV2ResourceConfig;
import com.vmware.dr.restapi.config.v2.setup.HmsConfigV2ResourceConfig;
import com.vmware.dr.restapi.config.v2.setup.SrmConfigV2ResourceConfig;
import com.vmware.dr.restapi.hms.v1.setup.HmsV1ResourceConfig;
import com.vmware.dr.restapi.hms.v2.setup.HmsV2ResourceConfig;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi.DrJaxrsScanner;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.srm.v1.setup.SrmV1ResourceConfig;
import com.vmware.dr.restapi.srm.v2.setup.SrmV2ResourceConfig;

import org.glassfish.jersey.servlet.ServletContainer;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.mustache.MustacheAutoConfiguration;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;

/**
 * `FullyQualifiedAnnotationBeanNameGenerator` names scanned beans by fully qualified class name.
 * Classes with the same simple name in different packages therefore get distinct bean names.
 */
@SpringBootApplication(
      exclude = {
            MustacheAutoConfiguration.class,
      },
      nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class
)
public class ServletInitializer extends SpringBootServletInitializer {
   private static final String PRODUCT_URL_MAPPING_FORMAT = "/%s/%s/*";
   // Unversioned form, used only for the supported-versions servlet.
   private static final String URL_MAPPING_FORMAT = "/%s/*";

   private static final String SERVLET_NAME_FORMAT = "%s_servlet";
   // Servlet names must be unique in the servlet context, which is why both product and version
   // are part of the name.
   private static final String PRODUCT_SERVLET_NAME_FORMAT = "%s_%s_servlet";

   // Unconditional, so the supported-versions servlet is registered in every deployment, whatever
   // products or versions are enabled.
   @Bean
   public ServletRegistrationBean<ServletContainer> getSupportedVersionsServlet() {
      SupportedVersionsApplication config = new SupportedVersionsApplication();

      ServletRegistrationBean<ServletContainer> versionsBean =
            new ServletRegistrationBean<>(new ServletContainer(config));
      // This is how supported-versions API end point is exposed externally
      versionsBean.addUrlMappings(String.format(URL_MAPPING_FORMAT, config.getProduct()));
      versionsBean.setName(String.format(SERVLET_NAME_FORMAT, config.getProduct()));
      // Zero is lower than the 1 used for versioned servlets, and the container initializes lower
      // non-negative values first, so this servlet starts before them.
      versionsBean.setLoadOnStartup(0);

      return versionsBean;
   }

   @Bean
   @Conditional({
         // `@Conditional` requires every listed condition to match, so this servlet exists only
         // for an HMS deployment that allows V1.
         HmsDeploymentTypeCondition.class,
         V1Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV1HmsServlet() {
      // `true` marks this as a solution API when the version is recorded in
      // `ApplicationContextService`.
      return createServletBean(new HmsV1ResourceConfig(), true);
   }

   @Bean
   @Conditional({
         HmsDeploymentTypeCondition.class,
         V2Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV2HmsServlet() {
      return createServletBean(new HmsV2ResourceConfig(), true);
   }

   @Bean
   @Conditional({
         HmsDeploymentTypeCondition.class,
         V1Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV1HmsConfigServlet() {
      // The ignore list is changed through static `DrJaxrsScanner` calls, so the entries are not
      // tied to this bean instance and apply wherever that scanner is used.
      HmsConfigV1ResourceConfig config = new HmsConfigV1ResourceConfig();
      // Ignore inappropriate HBR and SRM APIs in current deployment
      DrJaxrsScanner.addIgnored(HbrConfigV1ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(SrmConfigV1ResourceConfig.class.getName());

      // `false`: config servlets are recorded as non-solution APIs.
      return createServletBean(config, false);
   }

   @Bean
   @Conditional({
         HmsDeploymentTypeCondition.class,
         V2Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV2HmsConfigServlet() {
      HmsConfigV2ResourceConfig config = new HmsConfigV2ResourceConfig();
      // Ignore inappropriate HBR and SRM APIs in current deployment
      DrJaxrsScanner.addIgnored(HbrConfigV2ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(SrmConfigV2ResourceConfig.class.getName());

      return createServletBean(config, false);
   }

   @Bean
   @Conditional({
         SrmDeploymentTypeCondition.class,
         V1Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV1SrmServlet() {
      // Same pattern as the HMS servlets: the SRM deployment condition plus the version condition
      // gate the bean.
      return createServletBean(new SrmV1ResourceConfig(), true);
   }

   @Bean
   @Conditional({
         SrmDeploymentTypeCondition.class,
         V2Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV2SrmServlet() {
      return createServletBean(new SrmV2ResourceConfig(), true);
   }

   @Bean
   @Conditional({
         SrmDeploymentTypeCondition.class,
         V1Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV1SrmConfigServlet() {
      SrmConfigV1ResourceConfig config = new SrmConfigV1ResourceConfig();
      // Ignore inappropriate HBR and HMS APIs in current deployment
      DrJaxrsScanner.addIgnored(HbrConfigV1ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(HmsConfigV1ResourceConfig.class.getName());

      return createServletBean(config, false);
   }

   @Bean
   @Conditional({
         SrmDeploymentTypeCondition.class,
         V2Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV2SrmConfigServlet() {
      SrmConfigV2ResourceConfig config = new SrmConfigV2ResourceConfig();
      // Ignore inappropriate HBR and HMS APIs in current deployment
      DrJaxrsScanner.addIgnored(HbrConfigV2ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(HmsConfigV2ResourceConfig.class.getName());

      return createServletBean(config, false);
   }

   @Bean
   @Conditional({
         HbrDeploymentTypeCondition.class,
         V1Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV1HbrConfigServlet() {
      // Each config servlet ignores the config classes of the other two products at the same
      // version, never its own.
      HbrConfigV1ResourceConfig config = new HbrConfigV1ResourceConfig();
      // Ignore inappropriate HMS and SRM APIs in current deployment
      DrJaxrsScanner.addIgnored(HmsConfigV1ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(SrmConfigV1ResourceConfig.class.getName());

      return createServletBean(config, false);
   }

   @Bean
   @Conditional({
         HbrDeploymentTypeCondition.class,
         V2Deployment.class
   })
   public ServletRegistrationBean<ServletContainer> getV2HbrConfigServlet() {
      HbrConfigV2ResourceConfig config = new HbrConfigV2ResourceConfig();
      // Ignore inappropriate HMS and SRM APIs in current deployment
      DrJaxrsScanner.addIgnored(HmsConfigV2ResourceConfig.class.getName());
      DrJaxrsScanner.addIgnored(SrmConfigV2ResourceConfig.class.getName());

      return createServletBean(config, false);
   }

   // Common builder for every versioned servlet. It wraps the config in a Jersey container, maps
   // it under product and version, names it, records the deployment and sets its startup order. It
   // is only reached from the conditional bean methods, so only versions whose conditions matched
   // get recorded.
   private ServletRegistrationBean<ServletContainer> createServletBean(
         BaseResourceConfig config, boolean isSolutionApi
   ) {
      ServletRegistrationBean<ServletContainer> bean;
      bean = new ServletRegistrationBean<>(new ServletContainer(config));
      // The version name is used in both the URL mapping and the servlet name, so two servlets of
      // one product differ only by version.
      String versionName = config.getVersion().getVersionName();
      String mappingFormat = PRODUCT_URL_MAPPING_FORMAT;
      // mappings for versioned api should be like /<product>/<version>/*
      bean.addUrlMappings(String.format(mappingFormat, config.getProduct(), versionName));
      bean.setName(String.format(PRODUCT_SERVLET_NAME_FORMAT, config.getProduct(), versionName));
      // Called while the bean is being defined, before the container starts the servlet. The
      // recorded product and version therefore already reflect this servlet by the time it serves
      // requests.
      ApplicationContextService.deployVersion(config.getProduct(), config.getVersion(), isSolutionApi);
      // Loaded after the supported-versions servlet, which uses 0.
      bean.setLoadOnStartup(1);

      return bean;
   }

   // Runs once the context is refreshed, after the servlet beans above, and the registrations
   // their configs trigger, have been created.
   @EventListener
   public void handleContextRefresh(ContextRefreshedEvent event) {
      // Request handlers are completed first, then response factories, in this fixed order.
      DrRequestHandlersRegistry.completeRegistration();
      DrResponseFactoryRegistry.completeRegistration();
   }
}
