/*
 * Supplies the OpenAPI settings that the base definition asks for: the package scanned for
 * resources, the Markdown description file, the title and the version string.
 */
package com.vmware.dr.restapi.hms.v1.setup;

import com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi.ApiDefinitionBase;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Hidden
public class ApiDefinitionImpl extends ApiDefinitionBase {
   @Override
   protected Set<String> getOpenApiResourcePackages() {
      return Stream.of("com.vmware.dr.restapi.hms.v1").collect(Collectors.toSet());
   }

   @Override
   protected String getOpenApiDescriptionFile() {
      return "getting-started-hms.MD";
   }

   @Override
   protected String getOpenApiTitle() {
      return "VMware vSphere Replication REST API Gateway";
   }

   @Override
   protected String getApiVersion() {
      return "1.0.0";
   }
}
