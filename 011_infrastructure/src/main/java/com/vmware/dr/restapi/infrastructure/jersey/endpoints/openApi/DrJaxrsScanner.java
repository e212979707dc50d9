/*
 * The OpenAPI scanner of every API description: the classes swagger finds in the resource
 * packages and the application, less those named in the ignore list. The list is static and
 * filled at start-up, so the resource configurations of the deployment types not running here
 * (e.g. the HBR and SRM configure APIs on an HMS appliance) stay out of every description.
 */
package com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi;

import io.swagger.v3.jaxrs2.integration.JaxrsApplicationAndAnnotationScanner;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class DrJaxrsScanner extends JaxrsApplicationAndAnnotationScanner {

   private static final Set<String> IGNORED = ConcurrentHashMap.newKeySet();

   /**
    * Leaves the class with this fully qualified name out of every scan.
    */
   public static void addIgnored(String className) {
      IGNORED.add(className);
   }

   @Override
   public Set<Class<?>> classes() {
      return super.classes().stream()
            .filter(clazz -> !IGNORED.contains(clazz.getName()))
            .collect(Collectors.toSet());
   }
}
